package com.mivirio.mivirio;

import android.graphics.Bitmap;

/**
 * One call-history entry: the name shown, the call type (OUTGOING, INCOMING, MISSED), the
 * formatted time, the contact photo, a running id and the number to call back.
 */
public class picture1 {

    private String picName;
    private String picType;
    private String picDate;
    private Bitmap picDrawable;
    /**
     * Compared with the session's last-clicked id in picListAdapter1; values of 0 or less never
     * match.
     */
    private int picid;
    private String picCallerId;

    /**
     * All fields are set here once; there are no setters.
     */
    public picture1(String picName, String picType, String picDate, Bitmap bitmap, int picid, String picCallerId) {
        super();
        this.picName = picName;
        this.picType = picType;
        this.picDate = picDate;
        this.picDrawable = bitmap;
        this.picid = picid;
        this.picCallerId = picCallerId;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicType() {
        return picType;
    }

    public String getPicDate() {
        return picDate;
    }

    public Bitmap getPicSource() {
        return picDrawable;
    }

    public int getPicid() {
        return picid;
    }

    public String getPicCallerId() {
        return picCallerId;
    }

}
