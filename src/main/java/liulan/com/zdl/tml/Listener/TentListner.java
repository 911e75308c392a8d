package liulan.com.zdl.tml.Listener;

public  interface TentListner {
  public void loginsuccess( String openID,String response);
  public void loginonError();
  public void loginonCancel();
  public void onError();
  public void onCancel();

}
