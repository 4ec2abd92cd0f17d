/*
 * Connects each UserProfileAvt view field to the matching view in the inflated layout, and later
 * releases those references. The constructor looks up every id under a root view and assigns the
 * view to the activity's field. unbind clears the fields again and may run only once. Binding must
 * follow setting the content view, because the lookups search the layout already present in the
 * window.
 */
package com.norvotra.thodienapp.screen.user_profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.FloatingActionImageView;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.common.view.TranslationNestedScrollView;

public class UserProfileAvt_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and nulled by unbind; a null here is how a second
   * unbind is detected.
   */
  private UserProfileAvt target;

  @UiThread
  public UserProfileAvt_ViewBinding(UserProfileAvt target) {
    // Uses the window's decor view as the search root, so any id under the activity's whole window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileAvt_ViewBinding(UserProfileAvt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is of another type; the
    // quoted field name goes into that error message, so it names the field that failed.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MyriadTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_name, "field 'tvFullName'", MyriadTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_view_count, "field 'tvViewCount'", MyriadTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_gender, "field 'tvGender'", HelveTextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_birth, "field 'tvBirthday'", HelveTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_address, "field 'tvAddress'", HelveTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_phone, "field 'tvPhone'", HelveTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_mail, "field 'tvEmail'", HelveTextView.class);
    target.layoutAvatarBottom = Utils.findRequiredViewAsType(source, R.id.layout_avatar_bottom, "field 'layoutAvatarBottom'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_mechanic_avatar, "field 'avatar'", FloatingActionImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", TranslationNestedScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvMembership = Utils.findRequiredViewAsType(source, R.id.tv_membership, "field 'tvMembership'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and then clearing target before touching the fields makes a repeated unbind fail
    // fast with IllegalStateException instead of nulling the fields again.
    UserProfileAvt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views so they are not kept after
    // unbinding; any use afterwards meets null.
    target.tvTitle = null;
    target.toolbar = null;
    target.tvFullName = null;
    target.ratingBar = null;
    target.tvViewCount = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.layoutAvatarBottom = null;
    target.cardView = null;
    target.avatar = null;
    target.scrollView = null;
    target.swipeRefreshLayout = null;
    target.tvMembership = null;
  }
}
