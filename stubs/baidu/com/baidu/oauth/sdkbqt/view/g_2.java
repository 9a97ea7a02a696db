// Stand-in for the Baidu OAuth sign-in SDK: the account chooser of the sign-in screen: a list of items, each with the action run when it is picked
package com.baidu.oauth.sdkbqt.view;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    private final Items items = new Items();

    /** The items of the chooser. */
    public static Items q0(g_2 chooser) {
        return chooser.items;
    }

    public static class Items {
        private final List<q0_2> list = new ArrayList<>();

        public void add(q0_2 item) {
            list.add(item);
        }

        /** The item at the position. */
        public q0_2 q0(int position) {
            return list.get(position);
        }
    }

    public static class q0_2 {
        public final String title;
        /** Run when the item is picked. */
        public final Action q8;

        public q0_2(String title, Action action) {
            this.title = title;
            this.q8 = action;
        }
    }

    public interface Action {
        void q0(q0_2 item);
    }
}
