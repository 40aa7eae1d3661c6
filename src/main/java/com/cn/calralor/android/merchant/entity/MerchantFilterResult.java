/*
 * Four-level channel tree: each Channel lists FirstArea entries, each FirstArea lists SecondArea
 * entries, and each SecondArea lists ThirdArea leaves, with every level carrying an id, name and
 * count. The nested classes are non-static inner classes, so building one by hand needs an
 * instance of its enclosing class.
 */
package com.cn.calralor.android.merchant.entity;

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
                public class ThirdArea {
                    public int id;
                    public String name;
                    public int count;
                }
            }
        }
    }
}
