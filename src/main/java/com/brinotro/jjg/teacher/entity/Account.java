/*
 * Account entity holding a number, token, account string and an active/inactive status. The static
 * logoff() hands the current account from AccountDao to saveAccountClearToken and then calls
 * deactivate(). deactivate() logs out all accounts, stops the background service and cancels push
 * notifications. activate() is the reverse for one instance: it marks this account active, saves
 * it and then starts the service.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

@DbTable(table = "account")
public class Account extends AbstractEntity {
    
    public static final int STATUS_UNACTIVE = 0;
    public static final int STATUS_ACTIVE = 1;

    @DbColumn
    public String num = "";
    
    @DbColumn
    public String token = "";
    
    @DbColumn
    public String accountString;
    
    @DbColumn
    public int status;

    public Account() {
       
    }
    
    public Account(String num, String token) {
        this.num = num;
        this.token = token;
    }

    /**
     * Unlike the two-argument constructor, this one sets status explicitly to STATUS_UNACTIVE,
     * which matches the int default of 0.
     */
    public Account(String num, String token, String accountString) {
        this.num = num;
        this.token = token;
        this.accountString = accountString;
        status = STATUS_UNACTIVE;
    }
    
    public boolean isDemo() {
        return false;
    }
    
    /**
     * The current account is read and saved before deactivate() runs logoutAll, so the saved
     * record is taken while an account is still current.
     */
    public static void logoff() {
        AccountDao.saveAccountClearToken(AccountDao.getCurrentAccount());
        deactivate();
    }
    
    public static void deactivate(){
    	AccountDao.logoutAll();
        JJGApp.stopBackgroundService();
        PushNotificationManager.cancelNotification();
    }
    
    public void activate(){
    	// Status is changed before saving so that the stored record is already active when the
    	// background service starts.
    	status = STATUS_ACTIVE;
		AccountDao.saveAccount(this);
        JJGApp.startBackgroundService();
    }
}
