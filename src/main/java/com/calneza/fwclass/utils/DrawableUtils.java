/*
 * Maps a subject name given in Chinese to its mipmap icon id, returning -1 when the name is not
 * one of the listed subjects.
 */
package com.calneza.fwclass.utils;

import com.calneza.fwclass.R;

public class DrawableUtils {
    /**
     * Switching on a String calls hashCode, so a null subject throws NullPointerException; callers
     * must check for -1 before using the result as a resource id.
     */
    public static int getIconId(String subject) {
        int id = -1;
        switch (subject) {
            case "语文":
                id = R.mipmap.ic_chinese;
                break;
            case "数学":
                id = R.mipmap.ic_math;
                break;
            case "物理":
                id = R.mipmap.ic_physics;
                break;
            case "政治":
                id = R.mipmap.ic_politics;
                break;
            case "生物":
                id = R.mipmap.ic_biology;
                break;
            case "化学":
                id = R.mipmap.ic_chemistry;
                break;
            case "英语":
                id = R.mipmap.ic_english;
                break;
            case "地理":
                id = R.mipmap.ic_geography;
                break;
            case "历史":
                id = R.mipmap.ic_hostory;
                break;
            case "综合":
                id = R.mipmap.ic_synthesis;
                break;
            case "家庭教育":
                id = R.mipmap.ic_home;
                break;
            default:
                break;
        }

        return id;
    }
}
