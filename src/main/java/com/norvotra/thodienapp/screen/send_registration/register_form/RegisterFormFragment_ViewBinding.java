/*
 * Connects the registration form's layout views to the fragment's fields and sends clicks on
 * eleven of them to handler methods on the fragment. The constructor resolves each view under
 * source by id, checks its type, stores it on the fragment and, for clickable views, keeps a
 * private reference and attaches a debounced listener. unbind reverses all of this: it clears
 * every fragment field and detaches each listener it attached. unbind is meant to run once per
 * constructed binding; a second call throws.
 */
package com.norvotra.thodienapp.screen.send_registration.register_form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveButton;
import com.norvotra.thodienapp.common.view.HelveEdittext;
import com.norvotra.thodienapp.common.view.HelveTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterFormFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; set to null by unbind, which marks the binding
   * as cleared.
   */
  private RegisterFormFragment target;

  /**
   * Each of these fields holds one clicked view only so that unbind can remove its listener; their
   * names are used as they stand.
   */
  private View view2131755397;

  private View view2131755402;

  private View view2131755403;

  private View view2131755404;

  private View view2131755405;

  private View view2131755406;

  private View view2131755409;

  private View view2131755413;

  private View view2131755412;

  private View view2131755415;

  private View view2131755416;

  /**
   * Must run on the UI thread; a view id missing from source or a view of the wrong type fails
   * here, and the quoted description names the field and method in that error.
   */
  @UiThread
  public RegisterFormFragment_ViewBinding(final RegisterFormFragment target, View source) {
    this.target = target;

    View view;
    // The required lookup fails, rather than returning null, when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.img_mechanic_avatar, "field 'imgMechanicAvatar' and method 'selectImage'");
    target.imgMechanicAvatar = Utils.castView(view, R.id.img_mechanic_avatar, "field 'imgMechanicAvatar'", CircleImageView.class);
    view2131755397 = view;
    // A debounced listener drops extra clicks that arrive while an earlier debounced click is
    // still pending, so a quick double tap calls selectImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    target.txtMechanicUsername = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_username, "field 'txtMechanicUsername'", HelveEdittext.class);
    target.txtMechanicName = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_name, "field 'txtMechanicName'", HelveEdittext.class);
    view = Utils.findRequiredView(source, R.id.txt_mechanic_gender, "field 'txtMechanicGender' and method 'chooseGender'");
    target.txtMechanicGender = Utils.castView(view, R.id.txt_mechanic_gender, "field 'txtMechanicGender'", HelveTextView.class);
    view2131755402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView and handed over, so the handler receives the exact
        // field that was tapped.
        target.chooseGender(Utils.castParam(p0, "doClick", 0, "chooseGender", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mechanic_birth, "field 'txtMechanicBirth' and method 'chooseDate'");
    target.txtMechanicBirth = Utils.castView(view, R.id.txt_mechanic_birth, "field 'txtMechanicBirth'", HelveTextView.class);
    view2131755403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate(Utils.castParam(p0, "doClick", 0, "chooseDate", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mechanic_city, "field 'txtMechanicCity' and method 'chooseAddress'");
    target.txtMechanicCity = Utils.castView(view, R.id.txt_mechanic_city, "field 'txtMechanicCity'", HelveTextView.class);
    view2131755404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // City, district and ward all share chooseAddress; the handler can only tell them apart by
        // the TextView it is given.
        target.chooseAddress(Utils.castParam(p0, "doClick", 0, "chooseAddress", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mechanic_district, "field 'txtMechanicDistrict' and method 'chooseAddress'");
    target.txtMechanicDistrict = Utils.castView(view, R.id.txt_mechanic_district, "field 'txtMechanicDistrict'", HelveTextView.class);
    view2131755405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAddress(Utils.castParam(p0, "doClick", 0, "chooseAddress", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mechanic_ward, "field 'txtMechanicWard' and method 'chooseAddress'");
    target.txtMechanicWard = Utils.castView(view, R.id.txt_mechanic_ward, "field 'txtMechanicWard'", HelveTextView.class);
    view2131755406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as city and district, again told apart only by the passed view.
        target.chooseAddress(Utils.castParam(p0, "doClick", 0, "chooseAddress", 0, TextView.class));
      }
    });
    // Fields bound with no listener are plain text inputs; only their type is checked.
    target.txtMechanicStreet = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_street, "field 'txtMechanicStreet'", HelveEdittext.class);
    target.txtCardNumber = Utils.findRequiredViewAsType(source, R.id.txt_card_number, "field 'txtCardNumber'", HelveEdittext.class);
    view = Utils.findRequiredView(source, R.id.txt_card_date, "field 'txtCardDate' and method 'chooseDate'");
    target.txtCardDate = Utils.castView(view, R.id.txt_card_date, "field 'txtCardDate'", HelveTextView.class);
    view2131755409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Card date shares chooseDate with birth date and certificate date, so that handler must
        // branch on the passed view.
        target.chooseDate(Utils.castParam(p0, "doClick", 0, "chooseDate", 0, TextView.class));
      }
    });
    target.txtCardLocation = Utils.findRequiredViewAsType(source, R.id.txt_card_location, "field 'txtCardLocation'", HelveEdittext.class);
    target.txtMechanicPhone = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_phone, "field 'txtMechanicPhone'", HelveEdittext.class);
    target.txtMechanicMail = Utils.findRequiredViewAsType(source, R.id.txt_mechanic_mail, "field 'txtMechanicMail'", HelveEdittext.class);
    target.txtCertificateNumber = Utils.findRequiredViewAsType(source, R.id.txt_certificate_number, "field 'txtCertificateNumber'", HelveEdittext.class);
    view = Utils.findRequiredView(source, R.id.txt_certificate_level, "field 'txtCertificateLevel' and method 'selectLevel'");
    target.txtCertificateLevel = Utils.castView(view, R.id.txt_certificate_level, "field 'txtCertificateLevel'", HelveTextView.class);
    view2131755413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike selectJob, selectLevel takes no argument, so the clicked view is not passed on.
        target.selectLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_certificate_job, "field 'txtCertificateJob' and method 'selectJob'");
    target.txtCertificateJob = Utils.castView(view, R.id.txt_certificate_job, "field 'txtCertificateJob'", HelveTextView.class);
    view2131755412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectJob(Utils.castParam(p0, "doClick", 0, "selectJob", 0, TextView.class));
      }
    });
    target.txtCertificateLocation = Utils.findRequiredViewAsType(source, R.id.txt_certificate_location, "field 'txtCertificateLocation'", HelveEdittext.class);
    view = Utils.findRequiredView(source, R.id.txt_certificate_date, "field 'txtCertificateDate' and method 'chooseDate'");
    target.txtCertificateDate = Utils.castView(view, R.id.txt_certificate_date, "field 'txtCertificateDate'", HelveTextView.class);
    view2131755415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate(Utils.castParam(p0, "doClick", 0, "chooseDate", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_registration, "field 'btnSendRegistration' and method 'sendRegistrationForm'");
    target.btnSendRegistration = Utils.castView(view, R.id.btn_send_registration, "field 'btnSendRegistration'", HelveButton.class);
    view2131755416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tapping the send button hands control to the fragment's sendRegistrationForm with no
        // argument.
        target.sendRegistrationForm();
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this implementation, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterFormFragment target = this.target;
    // Guards against a second unbind, which would otherwise null fields that a newer binding may
    // have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before any field is touched.
    this.target = null;

    target.imgMechanicAvatar = null;
    target.txtMechanicUsername = null;
    target.txtMechanicName = null;
    target.txtMechanicGender = null;
    target.txtMechanicBirth = null;
    target.txtMechanicCity = null;
    target.txtMechanicDistrict = null;
    target.txtMechanicWard = null;
    target.txtMechanicStreet = null;
    target.txtCardNumber = null;
    target.txtCardDate = null;
    target.txtCardLocation = null;
    target.txtMechanicPhone = null;
    target.txtMechanicMail = null;
    target.txtCertificateNumber = null;
    target.txtCertificateLevel = null;
    target.txtCertificateJob = null;
    target.txtCertificateLocation = null;
    target.txtCertificateDate = null;
    target.btnSendRegistration = null;

    // Removing each listener drops the anonymous listener, and with it its hold on the fragment,
    // from views that may outlive the fragment.
    view2131755397.setOnClickListener(null);
    view2131755397 = null;
    view2131755402.setOnClickListener(null);
    view2131755402 = null;
    view2131755403.setOnClickListener(null);
    view2131755403 = null;
    view2131755404.setOnClickListener(null);
    view2131755404 = null;
    view2131755405.setOnClickListener(null);
    view2131755405 = null;
    view2131755406.setOnClickListener(null);
    view2131755406 = null;
    view2131755409.setOnClickListener(null);
    view2131755409 = null;
    view2131755413.setOnClickListener(null);
    view2131755413 = null;
    view2131755412.setOnClickListener(null);
    view2131755412 = null;
    view2131755415.setOnClickListener(null);
    view2131755415 = null;
    view2131755416.setOnClickListener(null);
    view2131755416 = null;
  }
}
