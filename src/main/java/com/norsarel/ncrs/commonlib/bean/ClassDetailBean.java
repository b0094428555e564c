/*
 * Course detail fields parsed from a reply: image, title and original price.
 */
package com.norsarel.ncrs.commonlib.bean;

public class ClassDetailBean {
    public String img;
    public String title;
    public String origin_price;
}
