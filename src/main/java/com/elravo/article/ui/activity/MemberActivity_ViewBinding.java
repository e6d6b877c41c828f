/*
 * Connects MemberActivity's annotated view fields to the views in its layout and later clears
 * them. The constructor looks up each id under the given root view, checks its type and assigns
 * the activity's package-visible field directly; unbind nulls those same fields and throws if
 * called again.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  /**
   * Uses the window's decor view as root, so the activity's layout must already be set.
   */
  public MemberActivity_ViewBinding(MemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberActivity_ViewBinding(MemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has another view type; the quoted field
    // name only labels that failure.
    target.ivZhiFuBao = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_zhifubao, "field 'ivZhiFuBao'", ImageView.class);
    target.ivWeiXin = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_weixin, "field 'ivWeiXin'", ImageView.class);
    target.vip_container = Utils.findRequiredViewAsType(source, R.id.vip_container, "field 'vip_container'", RelativeLayout.class);
    target.vip_txt = Utils.findRequiredViewAsType(source, R.id.vip_txt, "field 'vip_txt'", TextView.class);
    target.vip_tip = Utils.findRequiredViewAsType(source, R.id.vip_tip, "field 'vip_tip'", TextView.class);
    target.btn_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btn_open'", TextView.class);
    target.reduce_price = Utils.findRequiredViewAsType(source, R.id.reduce_price, "field 'reduce_price'", TextView.class);
    target.sale_price = Utils.findRequiredViewAsType(source, R.id.sale_price, "field 'sale_price'", TextView.class);
    target.user_vip = Utils.findRequiredViewAsType(source, R.id.user_vip, "field 'user_vip'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_tip = Utils.findRequiredViewAsType(source, R.id.user_tip, "field 'user_tip'", TextView.class);
    target.user_head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'user_head'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Clearing target first makes a second call fail at the null check instead of touching the
   * activity again.
   */
  @Override
  public void unbind() {
    MemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivZhiFuBao = null;
    target.ivWeiXin = null;
    target.vip_container = null;
    target.vip_txt = null;
    target.vip_tip = null;
    target.btn_open = null;
    target.reduce_price = null;
    target.sale_price = null;
    target.user_vip = null;
    target.user_name = null;
    target.user_tip = null;
    target.user_head = null;
    target.recyclerView = null;
  }
}
