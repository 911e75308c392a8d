/*
 * Reuses IDCard2Activity, overriding only the upload address through an instance initializer.
 */
package liulan.com.zdl.tml.activity;

/**
 * 家政合伙人身份证照片上传：界面和流程同阿姨的身份证上传，照片提交到家政合伙人的资料
 */
public class IDCard4Activity extends IDCard2Activity {

    {
        mUploadPicUrl = "https://www.app-server.example/Tmall/nanny/addHousekeepingInfo";
    }
}
