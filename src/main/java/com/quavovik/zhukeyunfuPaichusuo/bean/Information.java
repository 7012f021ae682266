/*
 * Serializable title and URL pair, both starting as empty strings.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

public class Information  implements Serializable {

        public String TITLE = "";
        public String URL = "";
    }
