/*
 * Receives BaseUiListener's login outcomes; loginsuccess carries the openid and the profile JSON.
 */
package liulan.com.zdl.tml.listener;

public  interface TentListner {
  public void loginsuccess( String openID,String response);
  public void loginonError();
  public void loginonCancel();
  public void onError();
  public void onCancel();

}
