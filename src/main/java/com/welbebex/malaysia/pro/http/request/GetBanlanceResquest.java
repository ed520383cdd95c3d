package com.welbebex.malaysia.pro.http.request;

/**
 * Family circle balance query; fields left null are not sent.
 */
public class GetBanlanceResquest {

    /**
     * All three are null until their setter is called.
     */
    private String type;
    private String fid;
    private String uid;

    public void setType(String type) {
        this.type = type;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
