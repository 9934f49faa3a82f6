/*
 * Shows the result of a payment launched through start, which packs the success flag, order ids
 * and amount into the intent. onCreate reads them back, and initViews fills the title, hint, image
 * and one confirm button through showPaySuccess, which hands off to showPayFailure when the flag
 * is false. On success the hint shows the formatted amount, the button opens
 * OrderPayDetailActivity for the order, a PaySuccessEvent is posted and mine info is refreshed. On
 * failure the button closes this screen.
 */
package com.ss.android.ex.business.order.neworder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.event.EventManager;
import com.ss.android.ex.base.log.ExLogger;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity;
import com.ss.android.ex.base.utils.NumberUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.messagebus.BusProvider;

public class OrderResultActivity extends ExTitleBarActivity {
  private IMineModel mineModel;
  private boolean paySuccess;
  private long orderId;
  private int payAmount;

  private TextView resultText;
  private TextView resultHintText;
  private ImageView resultImage;
  private TextView confirmButton;

  /**
   * Each value goes under its own key, which onCreate must read back with exactly the same
   * spelling.
   */
  public static void start(Context context, boolean paySuccess,
                           int payAmount, long orderId, long payOrderId) {
    ExLogger.info("success:" + paySuccess + " order_id:" + orderId + " pay_order_id:" + payOrderId + " payamount:" + payAmount);
    Intent intent = new Intent(context, OrderResultActivity.class);
    intent.putExtra("KEY_SUCCESS", paySuccess);
    intent.putExtra("KEY_ORDER_ID", orderId);
    intent.putExtra("KEY_PAY_ORDER_ID", payOrderId);
    intent.putExtra("KEY_PAY_AMOUNT", payAmount);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityAgent.onTrace("com.ss.android.ex.business.order.neworder.OrderResultActivity", "onCreate", true);
    setExPage(ExPage.PayResultActivity);

    super.onCreate(savedInstanceState);
    ExLogger.info("PayResultActivity onCreate  orderinfo");
    mineModel = getModelManager().getModel(IMineModel.class);
    // Absent extras fall back to false, 0 and 0, so a bare intent shows the failure screen.
    paySuccess = getIntent().getBooleanExtra("KEY_SUCCESS", false);
    orderId = getIntent().getLongExtra("KEY_ORDER_ID", 0L);
    payAmount = getIntent().getIntExtra("KEY_PAY_AMOUNT", 0);
    setContentView(R.layout.order_result);
    ActivityAgent.onTrace("com.ss.android.ex.business.order.neworder.OrderResultActivity", "onCreate", false);
  }

  @Override
  public void initViews() {
    super.initViews();
    resultText = (TextView) findView(R.id.result_text);
    resultHintText = (TextView) findView(R.id.result_hint_text);
    resultImage = (ImageView) findView(R.id.result_image);
    confirmButton = findViewById(R.id.tv_right_submit);

    // Despite its name, this call decides both outcomes, because it checks paySuccess first.
    showPaySuccess();
  }

  private void showPaySuccess() {
    if (!paySuccess) {
      showPayFailure();
      return;
    }

    resultText.setText(getString(R.string.pay_success));
    // payAmount is passed unchanged to NumberUtils.formatCentsAsString, and the result is embedded
    // in the hint text.
    resultHintText.setText("您已成功支付" + NumberUtils.formatCentsAsString(payAmount) + "元");
    resultImage.setImageResource(R.drawable.ex_pc_pay_success);
    confirmButton.setText("查看详情");
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickAgent.onClick(v);
        // orderId is the value read in onCreate, or 0 if the extra was missing.
        OrderPayDetailActivity.start(getActivityContext(), orderId);
      }
    });

    ExLogger.info("OrderResultActivity success BusProvider.post(new EventManager.PaySuccessEvent()) ");
    // These side effects run every time the success branch is taken, which means on each initViews
    // call while paySuccess is true.
    BusProvider.post(new EventManager.PaySuccessEvent());
    mineModel.refreshMineInfo();
  }

  private void showPayFailure() {
    ExLogger.info("PayResultActivity fail ");
    confirmButton.setText("重新支付");
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickAgent.onClick(v);
        // Closing this screen is the retry path; this class itself starts no new payment.
        finish();
      }
    });
    resultText.setText(getString(R.string.pay_failed));
    resultHintText.setText("遇到问题了，重新试试看");
    resultImage.setImageResource(R.drawable.ex_pc_pay_fail);
  }

  @Override
  public void onResume() {
    ActivityAgent.onTrace("com.ss.android.ex.business.order.neworder.OrderResultActivity", "onResume", true);
    super.onResume();
    ActivityAgent.onTrace("com.ss.android.ex.business.order.neworder.OrderResultActivity", "onResume", false);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    ActivityAgent.onTrace("com.ss.android.ex.business.order.neworder.OrderResultActivity", "onWindowFocusChanged",
        true);
    super.onWindowFocusChanged(hasFocus);
  }
}
