/*
 * Serializable response with msg and code and a Data carrying one city name and its id.
 */
package com.peldebex.mobile.platform.choosecity.bean;

import java.io.Serializable;

public class orientate implements Serializable{

    private static final long serialVersionUID = 1L;

    public String msg;
    public String code;
    public Data data;
    
    public class Data implements Serializable{
        
        private static final long serialVersionUID = 1L;

        public String city;
        public String id;
    }
}
