/*
 * Shows a fixed salary-collection agreement and, when the user confirms, marks the pending record
 * as agreed and forwards it to the matching request screen. The two openActivity overloads store
 * the record and the mode in static fields before starting the activity, and the new instance
 * reads them in onCreate and on the confirm click. Mode 0 carries an EmployerPayNanny to
 * EmployerPayRequestActivity, and mode 1 carries a NannySalary to NannySalaryRequestActivity. If
 * the record for the current mode is null, confirming only closes the screen.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.bean.NannySalary;

public class EmployerPayAgreementActivity extends AppCompatActivity {
    /**
     * Static because openActivity runs before any instance exists and must hand the record to it.
     * Each call overwrites the field, and the record from the other overload is left in place, so
     * mType alone decides which record is read.
     */
    private static EmployerPayNanny mPayNanny = null;
    private static NannySalary mNannySalary = null;
    // 0: employer pays nanny, 1: nanny salary
    private static int mType = 0;


    private ImageView mIvBack;
    private TextView mTvContent;
    private TextView mTvFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_pay_agreement);
        initView();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // From API 24, fromHtml takes a flags argument, and FROM_HTML_MODE_LEGACY keeps the same
        // rendering as the one-argument form used on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            mTvContent.setText(Html.fromHtml(getStr(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvContent.setText(Html.fromHtml(getStr()));
        }

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a missing record for the selected mode, for example when the
                // screen is reopened without going through openActivity.
                if ((mType == 0 && mPayNanny == null) || (mType == 1 && mNannySalary == null)) {
                    finish();
                    return;
                }
                if (mType == 0) {
                    // Acceptance is recorded on the shared record before it is handed on, so the
                    // request screen receives it with the agreement flag already set to 1.
                    mPayNanny.setAgreement(1);
                    EmployerPayRequestActivity.openActivity(EmployerPayAgreementActivity.this, mPayNanny);
                } else if (mType == 1) {
                    mNannySalary.setAgreementnanny(1);
                    NannySalaryRequestActivity.openActivity(EmployerPayAgreementActivity.this, mNannySalary, 0);
                }

                // Closing in both branches removes this screen from the back stack, so pressing
                // back on the request screen does not return to the agreement.
                finish();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        // Must run after findViewById. Only mode 1 swaps the confirm button background, and mode 0
        // keeps the layout default.
        if (mType == 1) {
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
        }
    }

    /**
     * Builds one HTML string in which strong tags bold key clauses and br tags break lines. It is
     * rendered in initEvent through Html.fromHtml, so plain newlines would not show.
     */
    private String getStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("安和家保姆代收/付工资服务是我们向您提供的非金融机构支付服务，是受您委托代您收付款的资金转移服务。" + "<strong>代收/付工资服务是指我们为您提供的代为收取或代为支付工资的服务。</strong>" + "<br><br>" + "您若为雇主。通过代为支付工资服务，您可以支付款项给您指定的第三方。具体是指自款项从您指定账户（非安和家APP账户）出账之时起，至我们根据您或有权方给出的指令将上述款项的全部或部分入账到第三方的银行账户之时止的整个过程；或自您根据本协议委托我们将您微信、支付宝、银行卡的资金划转到您的安和家APP账户或自您因委托我们代为收取工资并入账到您的安和家APP账户之时起，至委托我们根据您或有权方给出的指令将上述款项的全部或部分入账到第三方的银行账户或安和家APP账户之时止的整个过程。" 
                + "<br><br>" + "您若为家政服务人员。通过代为收取工资服务，您可以收到雇主向您支付的工资。自您委托我们代为收取雇主向您支付的工资之时起，至根据您的指令将该等款项的全部或部分实际入账到您的微信、支付宝、银行账户或安和家APP账户之时止（含提现）的整个过程。"
                + "<br><br>" + "您向我们发出代收/付工资的指令后，非经法律程序或者非依本协议之约定，该指令不可撤销。"
                + "<br>" + "收付款项服务的功能有如下几类："
                + "<br><strong>1、充值：</strong>您可以将您微信、支付宝、银行卡内的资金付款到您的安和家APP账户。"
                + "<br><strong>2、提现：</strong>若您为雇主，在您允许代付工资后，预付款项不能提现；当您取消代付工资后，我们将于收到提现指令后的合理时间内，将相应款项汇入原付款账户。为确保您的资金安全，我们可能会对提现进行风险审查，从而可能导致到账时间延迟。"
                + "<br>" + "若您为保姆，可以将您安和家APP账户内余额提现至您名下的可接收款项的微信、支付宝或中华人民共和国境内（为本协议之目的，不含香港、澳门特别行政区及台湾地区）银行账户。除非您的安和家APP账户被有权机关冻结、止付或采取其他限制措施，在符合收付款额度的前提下，我们将于收到提现指令后的合理时间内，将相应款项汇入该银行账户。为确保您的资金安全，我们可能会对提现进行风险审查，从而可能导致到账时间延迟。"
                + "<br><strong>3、转账：</strong>您可以使用安和家APP服务，委托我们将款项转至收款方安和家APP账户或可接收款项的中华人民共和国境内（为本协议之目的，不含香港、澳门特别行政区及台湾地区）银行账户。为确保您的资金和财产安全，"
                + "<strong>您在使用转账服务时，请您谨慎核对收款方信息，包括但不限于收款方的真实身份及准确的安和家APP登录名等信息。</strong>"
                + "<br><strong>4、代收/付工资服务截至：</strong>"
                + "指雇主须在雇佣服务正式开始之日或之前，将三方签订的劳动协议中的月工资预付至安和家，当预付工资时间晚于雇佣关系正式开始后第三天，代收/付工资服务将自动停止，安和家也不再担保雇佣双方工资收付。"
                + "<br>雇佣双方有权提前录入代收/付工资服务停止发放时间，届时，代收/付工资服务将自动取消，安和家也不再担保雇佣双方工资收付。"
                + "<br>当雇佣关系截至后，代收/付工资服务也自动停止。"
                + "<br><strong>5、安和家APP中介服务：</strong>亦称“担保交易”，指为了解决雇主和保姆网上交易的信任问题，雇主按照流程，将需支付的款项打至安和家APP中，付款后，<strong>该款项将于双方约定的每月支付时间打至保姆指定账户，</strong>如遇非工作日，支付将向后顺延。<strong>雇主与保姆双方需要自行承担交易风险并自行处理纠纷。</strong>" + "<br>除本协议另有规定外，发生交易纠纷时，您不可撤销地授权我们根据证据决定将争议款项的全部或部分支付给交易一方或双方。");
        return sb.toString();
    }

    /**
     * Sets the record and the mode before startActivity so that onCreate of the new instance
     * already sees mode 0.
     */
    public static void openActivity(Context context, EmployerPayNanny employerPayNanny) {
        mPayNanny = employerPayNanny;
        mType = 0;
        Intent intent = new Intent(context, EmployerPayAgreementActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but selects mode 1, which affects the button background in
     * initView and the target screen on confirm.
     */
    public static void openActivity(Context context, NannySalary nannySalary) {
        mNannySalary = nannySalary;
        mType = 1;
        Intent intent = new Intent(context, EmployerPayAgreementActivity.class);
        context.startActivity(intent);
    }
}
