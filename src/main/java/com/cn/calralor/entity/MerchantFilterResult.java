/*
 * Filter tree for merchants. Each channel holds first-level areas, which hold second- and
 * third-level areas; every node has an id, a name and a count. The classes are non-static inner
 * classes, so each instance needs an enclosing one.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MerchantFilterResult {
    public List<Channel> channelModelList;

    public class Channel {
        public int id;
        public String name;
        public int count;
        public List<FirstArea> list;

        public class FirstArea {
            public int id;
            public String name;
            public int count;
            public List<SecondArea> list;

            public class SecondArea {
                public int id;
                public String name;
                public int count;
                public List<ThirdArea> list;

                /**
                 * The deepest level has no list, so the tree ends here.
                 */
                public class ThirdArea {
                    public int id;
                    public String name;
                    public int count;
                }
            }
        }
    }
}
