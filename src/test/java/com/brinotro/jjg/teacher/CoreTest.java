/*
 * Exercises the task runner, the SQLite DAOs, account switching and request connections through
 * the app's own classes. Each task test hands TaskRunner a Result, whose fields stay null until
 * the callback fires, and waits on that before asserting. DAO tests activate an account first,
 * because stores and chats take the current account's number. Only one account is active at a
 * time, so a second is activated only after Account.deactivate.
 */
package com.brinotro.jjg.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.MessageRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on: tasks and their callbacks, the SQLite DAOs, the current account, the
 * HTTP connections.
 */
public class CoreTest extends AppTest {

    /** Records the one result a task delivers. */
    private static final class Result implements TaskCallback {
        /**
         * Boxed so that null means the callback has not run yet; every waitFor condition in this
         * class tests it against null.
         */
        Integer code;
        AppException error;
        Bundle data;
        Thread thread;

        @Override
        public void onComplete(int code, AppException e, Bundle data) {
            this.code = code;
            this.error = e;
            this.data = data;
            // Records the thread the callback ran on, so the tests can compare it with the main
            // looper's thread.
            this.thread = Thread.currentThread();
        }
    }

    @Test
    public void resultAndErrorReachTheCallbackOnTheMainThread() {
        Result ok = new Result();
        // The task only overrides loadData; whatever it puts into the bundle is expected back as
        // the callback's data, with code 0 and no error.
        TaskRunner.run(new BackgroundTask() {
            @Override
            public void loadData(Bundle bundle) {
                bundle.putString("answer", "42");
            }
        }, ok);
        Result failed = new Result();
        // Started together with the task above, so both are in flight at once; the AppException
        // thrown from runTask must reach the callback as its code and error.
        TaskRunner.start(new BackgroundTask() {
            @Override
            public void runTask(Bundle bundle) {
                throw new AppException(20005, "refused");
            }
        }, failed);
        // Waits for both callbacks before any assertion, since either may finish first.
        waitFor(() -> ok.code != null && failed.code != null);
        assertEquals(0, (int) ok.code);
        assertNull(ok.error);
        assertEquals("42", ok.data.getString("answer"));
        // Work runs off the main thread, but the callback must arrive on the main looper's thread,
        // for success and failure alike.
        assertSame(Looper.getMainLooper().getThread(), ok.thread);
        assertEquals(20005, (int) failed.code);
        assertEquals("refused", failed.error.getErrorMessage());
        assertSame(Looper.getMainLooper().getThread(), failed.thread);
    }

    @Test
    public void interruptCancelsARunningTaskWith50000() {
        Result result = new Result();
        BackgroundTask endless = new BackgroundTask() {
            @Override
            public void run(Bundle bundle) throws InterruptedException {
                // The loop has no exit of its own, so the task can end only through checkCancelled
                // or through Thread.sleep throwing InterruptedException.
                while (true) {
                    checkCancelled();
                    Thread.sleep(10);
                }
            }
        };
        TaskHandle handle = TaskRunner.execute(endless, result);
        // Called straight after execute, with no wait for the task to start running.
        handle.interrupt();
        waitFor(() -> result.code != null);
        // The callback code 50000 marks the cancelled run; the task and the handle must both
        // report the cancellation as well.
        assertEquals(50000, (int) result.code);
        assertTrue(endless.isCancelled());
        assertTrue(handle.isInterruptRequested());
    }

    @Test
    public void chatRoundTripThroughSqlite() {
        // Activated first so that getCurrentNum below yields "100001" for the chat's accountId.
        new Account("100001", "t", "100001").activate();
        Chat chat = new Chat();
        chat.id = "chat-1";
        chat.name = "Maths";
        // Stored as a bracketed string; the read-back members list is ["100001", "100002"], so
        // loading parses this string into the list.
        chat.membersString = "[100001,100002]";
        chat.memberType = 1;
        chat.accountId = AccountDao.getCurrentNum();
        ChatDao.saveChat(chat);

        Chat stored = ChatDao.findById("chat-1");
        assertEquals("Maths", stored.name);
        assertEquals(Arrays.asList("100001", "100002"), stored.members);
        // A chat can be found from just one of its member numbers.
        assertEquals("chat-1", ChatDao.findByMembers("100002").id);

        stored.name = "Maths 2";
        // Updates through the loaded copy; a fresh findById must then see the new name.
        ChatDao.updateChat(stored);
        assertEquals("Maths 2", ChatDao.findById("chat-1").name);

        ChatDao.deleteChat("chat-1");
        assertNull(ChatDao.findById("chat-1"));
    }

    @Test
    public void removingAPostFromOneAccountsTimelineKeepsItInAnothers() {
        new Account("100001", "t1", "100001").activate();
        CombinStore mine = CombinStore.forGroup("900001");
        mine.addIds(Arrays.asList("m1", "m2"));
        // Deactivates 100001 before 100002 is activated, so only one account is current.
        Account.deactivate();
        new Account("100002", "t2", "100002").activate();
        // Same group id under a different account: the store is scoped by account, so removing
        // from theirs leaves mine untouched.
        CombinStore theirs = CombinStore.forGroup("900001");
        theirs.addIds(Arrays.asList("m1", "m2"));
        assertTrue(theirs.remove("m1"));
        assertFalse(theirs.contains("m1"));
        assertTrue(mine.contains("m1"));
    }

    @Test
    public void theCurrentAccountIsTheActiveOne() {
        // With no active account the number is the empty string, not null.
        assertEquals("", AccountDao.getCurrentNum());
        new Account("100001", "t1", "100001").activate();
        Account.deactivate();
        // The third argument differs from the number here, yet listAll below still reports the num
        // field.
        new Account("100002", "t2", "wang@sunshine.example").activate();
        assertEquals("100002", AccountDao.getCurrentNum());
        List<String> nums = new ArrayList<String>();
        for (Account account : AccountDao.listAll()) {
            nums.add(account.num);
        }
        // Both accounts stay listed after the switch, in this order.
        assertEquals(Arrays.asList("100001", "100002"), nums);

        // logoff drops the current account but keeps its row, with the token blanked to "".
        Account.logoff();
        assertNull(AccountDao.getCurrentAccount());
        assertEquals("", AccountDao.findFirst(Account.class, "num=?", new String[] { "100002" }).token);

        // Reactivating 100001 with a new token and then deleting it leaves only 100002 and no
        // current account.
        new Account("100001", "t3", "100001").activate();
        AccountDao.deleteCurrent();
        assertEquals("", AccountDao.getCurrentNum());
        assertEquals(1, AccountDao.listAll().size());
    }

    @Test
    public void aReplyARequestLeavesUnreadGivesItsConnectionBack() {
        signIn("100001", "teach123");
        // more than the 100 connections a route may hold; marking posts seen reads no reply
        for (int i = 0; i < 101; i++) {
            // The test has no assertion; it passes when all 101 calls return.
            MessageRequest.forIds(Arrays.asList("m1")).execute(null);
        }
    }
}
