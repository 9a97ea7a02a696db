package app.reader.main.ui.tab.personal.bean;

import java.util.List;

/**
 * The personal page's data from the server: the user, the sign-in block, VIP state, the content
 * sections (banners, a matrix of entries, a list of entries) and the welfare entry.
 */
public class PersonalResponse {
    public PersonalUserInfo userInfo;
    public LoginBlock loginBlock;
    public VipStatus vipStatus;
    /** In fen. */
    public int vipPrice;
    public PersonalContent content;
    public Welfare welfare;

    public static class PersonalUserInfo {
        public String userId;
        public String userToken;
        public String settingsId;
        public String trackTag;
        public String helpUrl;
        public String messageUrl;
        public String readPrefUrl;
        public String vipUrl;
    }

    public static class LoginBlock {
        public User user;
        public String readTime;
        public String readAllTime;

        public static class User {
            /** 1: signed in with an account; otherwise a guest. */
            public int loginType;
            public String nickname;
            public String guestName;
            public String photoUrl;
        }
    }

    public static class VipStatus {
        /** 2: VIP. */
        public int vipType;
        public String expireDate;
    }

    public static class Welfare {
        public Info info;

        public static class Info {
            public String buttonText;
        }
    }

    public static class PersonalContent {
        public PersonalBannerSection banners;
        public PersonalMatrixSection matrix;
        public PersonalListSection list;

        public static class PersonalBannerSection {
            public List<PersonBannerItemBean> items;

            public static class PersonBannerItemBean {
                public int id;
                public String title;
                public String imageUrl;
                public String url;
            }
        }

        public static class PersonalMatrixSection {
            public String title;
            public int matrixId;
            public boolean hasMore;
            public List<PersonMatrixItemBean> items;

            public static class PersonMatrixItemBean {
                public int id;
                public String title;
                public String subtitle;
                public String iconUrl;
                public String url;
                public String recordValue;
            }
        }

        public static class PersonalListSection {
            public List<PersonListItemBean> items;

            public static class PersonListItemBean {
                public int id;
                public String title;
                public String subtitle;
                public String desc;
                public String url;
                /** Changes when the entry has news; a value the user has not seen shows a dot. */
                public String recordValue;
            }
        }
    }
}
