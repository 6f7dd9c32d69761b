/*
 * Value object holding a picture's name, type, optional bitmap and numeric id, all set once in the
 * constructor.
 */
package com.mivirio.mivirio;

import android.graphics.Bitmap;

public class Picture {

    private String picName;
    private String picType;
    private Bitmap picDrawable;
    /**
     * PicListAdapter compares this with the session's clicked id to pick the highlighted row.
     */
    private int picid;
    
    public Picture(String picName, String picType, Bitmap bitmap, int picid) {
        super();
        this.picName = picName;
        this.picType = picType;
        this.picDrawable = bitmap;
        this.picid = picid;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicType() {
        return picType;
    }

    public Bitmap getPicSource() {
        return picDrawable;
    }
    
    public int getPicid() {
        return picid;
    }

}
