/*
 * Static shortcuts to the game's message lookup, one per message category, plus expansion of {key}
 * placeholders in a string into UI-category messages.
 */
package com.lantalio.helmo.tools;

import maven.MainGame;

public class LM {

    public static String getMsg(LanguageSpecificMessageManager.Cat category, String key) {
        return MainGame.getInstance().getMessages().getMessage(category, key);
    }

    public static String ui(String key) {
        return getMsg(LanguageSpecificMessageManager.Cat.UI, key);
    }

    public static String chat(String key) {
        return getMsg(LanguageSpecificMessageManager.Cat.CHAT, key);
    }

    public static String error(String key) {
        return getMsg(LanguageSpecificMessageManager.Cat.ERROR, key);
    }

    public static String itemNames(String key) {
        return getMsg(LanguageSpecificMessageManager.Cat.ITEM_NAMES, key);
    }

    public static String itemDescs(String key) {
        return getMsg(LanguageSpecificMessageManager.Cat.ITEM_DESCS, key);
    }

    /**
     * Text outside braces is copied as is, and each {key} is replaced by the UI message for key,
     * so "Hi {name}!" becomes "Hi " plus the UI message for name plus "!". An unclosed brace takes
     * the rest of the string as the key.
     */
    public static String processMessageString(String msg) {
        if (msg == null || msg.equals("")) return "";
        String result = "";

        for (int c = 0; c < msg.length(); c++) {
            char b = msg.charAt(c);
            if (b == '{') {
                String mst = "";
                c++;
                while (c < msg.length() && msg.charAt(c) != '}') {
                    mst += msg.charAt(c);
                    c++;
                }
                result += getMsg(LanguageSpecificMessageManager.Cat.UI, mst);
            } else {
                result += b;
            }
        }

        return result;
    }
}
