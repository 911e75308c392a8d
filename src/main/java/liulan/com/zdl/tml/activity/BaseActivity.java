package liulan.com.zdl.tml.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 界面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
