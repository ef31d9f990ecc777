/*
 * Loads a character-to-pinyin table from the app asset pinyindb/unicode_to_hanyu_pinyin.txt into a
 * Properties map when an instance is built, then looks up one char at a time. Instances come from
 * PinyinLookupHolder through getInstance. A load failure is only printed, leaving an empty or
 * partial table, so lookups then return null.
 */
package com.brinotro.jjg.teacher.util;

import com.brinotro.jjg.teacher.JJGApp;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 拼音字典,用于转换汉语语素到拼音
 */
public class PinyinLookup {

	    
	    /** 拼音查询表 **/
	    private Properties properties = null;
	    
	    /**
	     * 供 PinyinLookupHolder 创建实例
	     */
	    PinyinLookup(byte unused) {
	        // The byte parameter only separates this package-visible constructor from the private
	        // one, letting PinyinLookupHolder create instances.
	        this();
	    }
	    
	    /**
	     * 创建实例
	     */
	    private PinyinLookup(){
	        try {
	            properties = new Properties();
	            properties.load(openAsset("pinyindb/unicode_to_hanyu_pinyin.txt"));
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    private static BufferedInputStream openAsset(String pathName) {
			InputStream is = PinyinLookup.class.getResourceAsStream(pathName);
			try {
				is = JJGApp.appContext.getAssets().open(pathName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return new BufferedInputStream(is);
		}
	    
	    /**
	     *  获取指定字符对应的拼音表达字串
	     **/
	    public final String getPinyin(char c) {
	        String ret = null;
	        // Keys are the char code in uppercase hex, e.g. char code 0x4e2d looks up "4E2D"; a
	        // valid value is wrapped in parentheses, and the text between the first '(' and the
	        // last ')' is returned.
	        String hex = Integer.toHexString(c).toUpperCase();
	        String value = properties.getProperty(hex);
	        // 校验返回值
	        boolean isValied = value != null 
	            && !value.equals("(none0)") 
	                && value.startsWith("(") 
	                    && value.endsWith(")");
	        if(isValied){
	            ret = value;
	        }else{
	            return ret;
	        }
	        // 提取拼音
	        ret = ret.substring(ret.indexOf("(") + 1, ret.lastIndexOf(")"));
	        return ret;
	    }
	    
	    public static PinyinLookup getInstance() {
	    	return PinyinLookupHolder.get();
	    }
	}
