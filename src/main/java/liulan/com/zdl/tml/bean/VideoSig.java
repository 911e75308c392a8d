/*
 * Pairs an int app id with a signature string. Both are set and read as given, with no creation or
 * check of the signature here.
 */
package liulan.com.zdl.tml.bean;

public class VideoSig {

    private int sdkappid;
    private String sig;

    public int getSdkappid() {
        return sdkappid;
    }

    public void setSdkappid(int sdkappid) {
        this.sdkappid = sdkappid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
