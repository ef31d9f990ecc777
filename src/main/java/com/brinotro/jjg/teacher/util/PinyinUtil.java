/*
 * Splits a search string into tokens and rebuilds it as a lowercased keyword with pinyin in place
 * of Chinese characters. segment walks the input, grouping runs of ASCII and of other text, and
 * sends each char at or above 0x100 to classify, which checks a small polyphone table for the
 * first character and otherwise asks PinyinLookup. The tokens are then joined with spaces, and the
 * token types decide the keyword type returned in a ContactActionHandler.
 */
package com.brinotro.jjg.teacher.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 拼音处理器
 */
public class PinyinUtil {

	/** 拼音处理器 **/
	private static PinyinUtil instance;
	
	/** 支持多音字的 Unicode 断点 **/
	private static final char[] unicodeBreakpoints = new char[] {
		    '\u4E50', '\u4EC7', '\u5355', '\u6734', '\u89E3'
	};
	
	/** 支持多音字的拼音表 **/
	private static final byte[][] polyphoneTable = new byte[][] {
            {'Y','U','E',0,0,0},
            {'Q','I','U',0,0,0},
            {'S','H','A','N',0,0},
            {'P','I','A','O',0,0},
            {'X','I','E',0,0,0}
        };
	
	/** 语义单元: 类型 1 ASCII, 2 有拼音的汉字, 3 其他文字 **/
	private static final class Token {
		/**
		 * type follows the 1/2/3 scheme above; source is the original text and target is the text
		 * placed in the keyword, which equals source except for pinyin tokens.
		 */
		int type;
		String source;
		String target;

		Token() {
		}

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	/** 是否使用拼音 **/
    private final boolean enabled;
    
    /**
     * 创建实例
     */
    private PinyinUtil() {
        // enabled is set to true and nothing else assigns it, so segment always proceeds to split
        // non-empty input.
        enabled = true;
    }

    /** 
     * 获取拼音处理器实例 
     */
    private static PinyinUtil getInstance() {
        // Lazily creates the single instance under the class lock, so concurrent first calls share
        // one object.
        synchronized(PinyinUtil.class) {
            if(instance != null) {
                return instance;
            }else {
                instance = new PinyinUtil();
                return instance;
            }
        }
    }
    
    /**
     * 返回指定Unicode字符的语义单元类型
     */
    private static Token classify(char unicode, int pos) {
        Token t = new Token();
        t.source = Character.toString(unicode);
        // Chars below 256 become type 1 and are kept as they are; segment handles these itself and
        // calls classify only for chars at or above 0x100.
        if(unicode < 256) {
            // 记录ASCII
            t.type = 1;
            t.target = t.source;
        }else if(unicode < 0x4E00 || unicode > 0x9FFF) {
            // 收集UTF-8除汉字以外的文字
            t.type = 3; 
            t.target = t.source;
        }else {
            // 在支持多音字的断点列表里查找指定UTF-8字符
            if(pos == 0) {
                // Only the first character of the input (pos 0) consults the polyphone table,
                // through a binary search over the ascending unicodeBreakpoints; comparing
                // one-character strings orders them by char code.
                String s = t.source;
                int n = unicodeBreakpoints.length;
                int cmp = -1;
                int l = 0, h = n - 1;
                while(l <= h) {
                    int i = (l + h) / 2;
                    cmp = s.compareTo(Character.toString(unicodeBreakpoints[i]));
                    if(cmp == 0) {
                        // 查找成功，记录语素及其多音字
                        StringBuilder pinyin = new StringBuilder();
                        // A hit at index i copies row i of polyphoneTable up to its first zero
                        // byte, e.g. index 2 gives "SHAN"; a miss falls through to the normal
                        // lookup.
                        for(int j = 0; j < polyphoneTable[i].length; j++){
                            if(polyphoneTable[i][j] == 0x00) {
                                break;
                            }
                            pinyin.append((char)polyphoneTable[i][j]);
                        }
                        t.type = 2;
                        t.target = pinyin.toString();
                        return t;
                    }else if(cmp > 0) {
                        l = i + 1;
                    }else {
                        h = i - 1;
                    }
                }
            }
            // 查找指定文字对应的拼音
            String expr = PinyinLookup.getInstance().getPinyin(unicode);
            // A null or empty lookup result makes the char type 3, so it stays in the text
            // unchanged.
            if(expr != null && expr.length() > 0) {
                // 拼音查询成功
                t.type = 2;
                t.target = expr;
            }else {
                // 对于其他文字部分不进行拼音标注
                t.type = 3;
                t.target = t.source;
            }
        }
        return t;
    }
    
    /**
     * 存储转换的 Token
     */
    private static void flushToken(final StringBuilder sb, ArrayList<Token> vec, int tokenType) {
        // Emits the buffered run as one token whose source and target are both the raw text, then
        // empties the buffer for the next run.
        String s = sb.toString();
        vec.add(new Token(tokenType, s, s));
        sb.setLength(0);
    }
    
    /*
     * 切分汉语语素和拼音，提高拼音查询效率
     */
    public static ContactActionHandler segment(String input) {
        PinyinUtil processor = PinyinUtil.getInstance();
        ArrayList<Token> vec = new ArrayList<Token>();
        // Sentence segmentation
        if(processor.enabled && !TextUtils.isEmpty(input)) {
            final int size = input.length();
            // Starts as type 1 so leading ASCII doesn't trigger a flush; the buffer only ever
            // holds one run type and is flushed whenever the type changes.
            int lastMorphemeType = 1;
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < size; i++) {
                char s = input.charAt(i);
                // Spaces only end the current run and are never kept; the rebuilt keyword gets its
                // spaces back from the join below.
                if(s == ' ') {
                    // 如果遇到空格，存储生成的 Token
                    if(sb.length() > 0) {
                        flushToken(sb, vec, lastMorphemeType);
                    }
                }else if (s < 0x100) {
                    // 收集非汉字序列
                    if(lastMorphemeType != 1) {
                        if(sb.length() > 0) {
                            flushToken(sb, vec, lastMorphemeType);
                        }
                    }
                    sb.append(s);
                    lastMorphemeType = 1;
                }else {
                    // 取得输入的最小语义单元
                    Token token = classify(s, i);
                    if(token.type == 2) {
                        // 发现汉字，生成拼音表达 Token
                        if(sb.length() > 0) {
                            flushToken(sb, vec, lastMorphemeType);
                        }
                        // Each Chinese char with pinyin becomes its own token, so "ab" followed by
                        // two such chars yields three tokens.
                        vec.add(token);
                        lastMorphemeType = 2;
                    }else {
                        if(lastMorphemeType != token.type) {
                            if(sb.length() > 0) {
                                flushToken(sb, vec, lastMorphemeType);
                            }
                        }
                        lastMorphemeType = token.type;
                        sb.append(s);
                    }
                }
            }
            // 存储剩余的 Token
            if(sb.length() > 0) {
                flushToken(sb, vec, lastMorphemeType);
            }
        }
        // 重新组装转化后的搜索关键词
        StringBuffer newKey = new StringBuffer();
        // 为 true 时关键词类型尚未确定
        boolean firstLetterOnly = true;
        // keyType stays -1 for empty input; otherwise the first type-2 token, or a type-3 token in
        // first position, fixes it, and before that each type-1 token sets it to 1.
        int keyType = -1;
        for(int i = 0; i < vec.size(); i++){
            Token token = vec.get(i);
            if(firstLetterOnly) {
                switch(token.type) {
                case 1:
                    keyType = 1;
                    break;
                case 2:
                    // 出现汉字，按拼音处理
                    keyType = 2;
                    firstLetterOnly = false;
                    break;
                case 3:
                    if(i == 0) {
                        // 如果首字为其他文字，按原文处理
                        keyType = 3;
                        firstLetterOnly = false;
                    }
                    break;
                default:
                    break;
                }
            }
            // Every token, including the last, is followed by a space: "Li Ming" gives tokens "Li"
            // and "Ming", text "li ming " and type 1.
            newKey.append(token.target.toLowerCase() + " ");
        }
        ContactActionHandler pinyinRet = new ContactActionHandler();
        pinyinRet.type = keyType;
        pinyinRet.text = newKey.toString();
        return pinyinRet;
    }
}
