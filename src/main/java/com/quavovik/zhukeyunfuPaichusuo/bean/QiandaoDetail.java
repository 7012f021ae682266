/*
 * Maps one reply that two requests share. The top level has success, code, message and page; data
 * holds the user's own totals and the ranking list. Each RankingBean is one ranked user, with
 * likers in FabulousBean and comments in CommentBean, and the user's own likers reuse
 * RankingBean.FabulousBean. Only setComment, the CommentBean constructor and the public fields
 * allow changes without a reply. getReceivestatus, getRanking and RankingBean.getFabulous never
 * return null; the other getters pass missing values through as null or 0.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the sign-in ranking (SIGNDETAIL) and of the gold registration (RESISTERBILL), read with
 * Gson; field names are the JSON keys. Amounts and counts are kept as the text the server sends.
 */
public class QiandaoDetail {

    private boolean success;
    private int code;
    private String message;
    private int page;
    /**
     * Null when the reply has no data key; getData() does not substitute an empty DataBean.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPage() {
        return page;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The user's gold balance. */
        private String balance;
        /** The user's 1-based place in the ranking. */
        private int ranknum;
        /** Id of the user's own ranking record (what likes and comments point at). */
        private String fabulousid;
        /**
         * stepnum, brun and the bill fields stay as the server's text, so any arithmetic needs the
         * caller to parse them first.
         */
        private String stepnum;
        private String brun;
        private String todayreceivebill;
        /**
         * Unlike RankingBean.getFabulous, DataBean.getFabulous() returns this list as is and can
         * give null.
         */
        private List<RankingBean.FabulousBean> fabulous;
        /** "N" while yesterday's reward is not claimed. */
        private String receivestatus;
        private String receivebill;
        /**
         * An int unlike stepnum, so a missing key reads as 0 rather than null.
         */
        private int receivestepnum;
        private List<RankingBean> ranking;

        public String getBalance() {
            return balance;
        }

        public int getRanknum() {
            return ranknum;
        }

        public String getFabulousid() {
            return fabulousid;
        }

        public String getStepnum() {
            return stepnum;
        }

        public String getBrun() {
            return brun;
        }

        public String getTodayreceivebill() {
            return todayreceivebill;
        }

        public List<RankingBean.FabulousBean> getFabulous() {
            return fabulous;
        }

        public String getReceivestatus() {
            // "" for a missing key means getReceivestatus().equals("N") cannot throw.
            return receivestatus != null ? receivestatus : "";
        }

        public String getReceivebill() {
            return receivebill;
        }

        public int getReceivestepnum() {
            return receivestepnum;
        }

        public List<RankingBean> getRanking() {
            // Created on the first call and kept, so items added to the returned list stay in this
            // bean.
            if (ranking == null) {
                ranking = new ArrayList<RankingBean>();
            }
            return ranking;
        }

        public static class RankingBean {
            /** Account id of the ranked user. */
            private String id;
            /** Id of this ranking record. */
            private String fabulousid;
            private String peoplename;
            private String stepnum;
            private String brun;
            private String balance;
            private List<FabulousBean> fabulous;
            /**
             * Can be null; setComment replaces the whole list reference.
             */
            private List<CommentBean> comment;

            public String getId() {
                return id;
            }

            public String getFabulousid() {
                return fabulousid;
            }

            public String getPeoplename() {
                return peoplename;
            }

            public String getStepnum() {
                return stepnum;
            }

            public String getBrun() {
                return brun;
            }

            public String getBalance() {
                return balance;
            }

            public List<FabulousBean> getFabulous() {
                if (fabulous == null) {
                    fabulous = new ArrayList<FabulousBean>();
                }
                return fabulous;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            public void setComment(List<CommentBean> comment) {
                this.comment = comment;
            }

            /** One user who liked a record. */
            public static class FabulousBean {
                /**
                 * Public, with a no-argument constructor, so it can be filled directly as well as
                 * read.
                 */
                public String peoplename;

                public FabulousBean() {
                }

                public String getPeoplename() {
                    return peoplename;
                }
            }

            /**
             * One comment: peoplename1 (accountid) wrote content, as a reply to peoplename2
             * (accountidfabulous) when that is not null.
             */
            public static class CommentBean {
                private String accountid;
                private String peoplename1;
                private String content;
                private String accountidfabulous;
                /**
                 * Public unlike the other CommentBean fields, so the reply target's name can be
                 * set directly.
                 */
                public String peoplename2;

                public CommentBean() {
                }

                /**
                 * Stores the arguments in the order given without checking any of them.
                 */
                public CommentBean(String accountid, String peoplename1, String content, String accountidfabulous, String peoplename2) {
                    this.accountid = accountid;
                    this.peoplename1 = peoplename1;
                    this.content = content;
                    this.accountidfabulous = accountidfabulous;
                    this.peoplename2 = peoplename2;
                }

                public String getAccountid() {
                    return accountid;
                }

                public String getPeoplename1() {
                    return peoplename1;
                }

                public String getContent() {
                    return content;
                }

                public String getAccountidfabulous() {
                    return accountidfabulous;
                }

                public String getPeoplename2() {
                    return peoplename2;
                }
            }
        }
    }
}
