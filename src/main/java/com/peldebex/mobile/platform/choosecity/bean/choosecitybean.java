/*
 * Serializable response shape for the city list: msg and code plus a Data holding lists of opening
 * and opened cities, each entry a city name and id.
 */
package com.peldebex.mobile.platform.choosecity.bean;

import java.io.Serializable;
import java.util.List;

public class choosecitybean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msg;
    public String code;
    public Data data;

    /**
     * Data and its entries are inner, non-static classes, so each holds a reference to its outer
     * object, which must also be serializable.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<OPENING> Opening;
        public List<OPENED> Opened;

        public class OPENED implements Serializable {

            private static final long serialVersionUID = 1L;

            public String city;
            public String id;
        }

        public class OPENING implements Serializable {

            private static final long serialVersionUID = 1L;

            public String city;
            public String id;
        }
    }
}
