/*
 * Holds the response of MainRequest.filtClassify as a code string, a msg string and a Data object.
 * Data holds three lists, g_type, mark and order_by, of id/text pairs. All of it is read through
 * public fields, with no accessors.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;
import java.util.List;

public class FiltClassify implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String msg;
    public Data data;
    /**
     * Data and its nested classes are inner classes, not static ones, so each instance is tied to
     * an instance of its enclosing class.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<Gtype> g_type;
        public List<Mark> mark;
        public List<Orderby> order_by;


        public class Gtype implements Serializable {

            private static final long serialVersionUID = 1L;

            public String id;
            public String text;
        }

        public class Mark implements Serializable {

            private static final long serialVersionUID = 1L;

            public String id;
            public String text;

        }

        public class Orderby implements Serializable {

            private static final long serialVersionUID = 1L;

            public String id;
            public String text;
        }
    }
}
