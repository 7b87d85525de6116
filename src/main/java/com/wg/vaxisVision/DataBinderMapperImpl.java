/*
 * Resolves an inflated layout to its generated binding class and answers the reverse lookups the
 * data-binding runtime asks for. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP
 * into a local code from 1 to 16. That code picks a case in getDataBinder, and the root view's tag
 * then selects and constructs the binding implementation. getLayoutId runs the other way, from tag
 * string to layout id, and convertBrIdToString names variable ids. All lookup tables are static
 * and are filled once by static initializers, and collectDependencies lists further mappers.
 */
package com.wg.vaxisVision;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.databinding.ActivityCodeLoginBindingImpl;
import com.wg.vaxisVision.databinding.ActivityCompanyAccBindingImpl;
import com.wg.vaxisVision.databinding.ActivityConnectDeviceBindingImpl;
import com.wg.vaxisVision.databinding.ActivityCreatePlacementBindingImpl;
import com.wg.vaxisVision.databinding.ActivityCreateShootBindingImpl;
import com.wg.vaxisVision.databinding.ActivityMainBindingImpl;
import com.wg.vaxisVision.databinding.ActivityNormalQuestionBindingImpl;
import com.wg.vaxisVision.databinding.ActivityProtocolBindingImpl;
import com.wg.vaxisVision.databinding.ActivityScanDeviceBindingImpl;
import com.wg.vaxisVision.databinding.ActivitySelectShootBindingImpl;
import com.wg.vaxisVision.databinding.ActivitySettingBindingImpl;
import com.wg.vaxisVision.databinding.ActivityTutorialBindingImpl;
import com.wg.vaxisVision.databinding.ActivityUploadHistoryBindingImpl;
import com.wg.vaxisVision.databinding.ActivityVerifyCodeBindingImpl;
import com.wg.vaxisVision.databinding.ActivityVideoBindingImpl;
import com.wg.vaxisVision.databinding.ActivityVideoBindingLandImpl;
import com.wg.vaxisVision.databinding.FragmentTutorialImgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can stand
   * for a layout this mapper does not own; each code must stay unique and positive.
   */
  private static final int LAYOUT_ACTIVITYCODELOGIN = 1;

  private static final int LAYOUT_ACTIVITYCOMPANYACC = 2;

  private static final int LAYOUT_ACTIVITYCONNECTDEVICE = 3;

  private static final int LAYOUT_ACTIVITYCREATEPLACEMENT = 4;

  private static final int LAYOUT_ACTIVITYCREATESHOOT = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYNORMALQUESTION = 7;

  private static final int LAYOUT_ACTIVITYPROTOCOL = 8;

  private static final int LAYOUT_ACTIVITYSCANDEVICE = 9;

  private static final int LAYOUT_ACTIVITYSELECTSHOOT = 10;

  private static final int LAYOUT_ACTIVITYSETTING = 11;

  private static final int LAYOUT_ACTIVITYTUTORIAL = 12;

  private static final int LAYOUT_ACTIVITYUPLOADHISTORY = 13;

  private static final int LAYOUT_ACTIVITYVERIFYCODE = 14;

  private static final int LAYOUT_ACTIVITYVIDEO = 15;

  private static final int LAYOUT_FRAGMENTTUTORIALIMG = 16;

  /**
   * Maps each layout id to its local code; it is sized for its 16 entries, one per case in
   * getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Every layout handled by getDataBinder needs an entry here, otherwise the lookup yields 0 and
    // the method returns null before the switch is reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code_login, LAYOUT_ACTIVITYCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_company_acc, LAYOUT_ACTIVITYCOMPANYACC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connect_device, LAYOUT_ACTIVITYCONNECTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_placement, LAYOUT_ACTIVITYCREATEPLACEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_shoot, LAYOUT_ACTIVITYCREATESHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_normal_question, LAYOUT_ACTIVITYNORMALQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_protocol, LAYOUT_ACTIVITYPROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_device, LAYOUT_ACTIVITYSCANDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_shoot, LAYOUT_ACTIVITYSELECTSHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upload_history, LAYOUT_ACTIVITYUPLOADHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_code, LAYOUT_ACTIVITYVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial_img, LAYOUT_FRAGMENTTUTORIALIMG);
  }

  /**
   * Builds the binding for a single-root layout: an unknown layout id gives null, while a known
   * one requires a tag on the view and a tag string matching one of that layout's variants.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id is absent from the table, for example a layout owned by another mapper,
    // and it falls through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout must carry a tag because the tag decides which variant's binding class is
      // built; an untagged view fails here rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCODELOGIN: {
          // Tags take the form folder/name_index, for example layout/activity_code_login_0; a
          // known layout with any other tag is rejected with an exception instead of being passed
          // on as null.
          if ("layout/activity_code_login_0".equals(tag)) {
            return new ActivityCodeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPANYACC: {
          if ("layout/activity_company_acc_0".equals(tag)) {
            return new ActivityCompanyAccBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_company_acc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECTDEVICE: {
          if ("layout/activity_connect_device_0".equals(tag)) {
            return new ActivityConnectDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connect_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEPLACEMENT: {
          if ("layout/activity_create_placement_0".equals(tag)) {
            return new ActivityCreatePlacementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_placement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESHOOT: {
          if ("layout/activity_create_shoot_0".equals(tag)) {
            return new ActivityCreateShootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_shoot is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNORMALQUESTION: {
          if ("layout/activity_normal_question_0".equals(tag)) {
            return new ActivityNormalQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_normal_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROTOCOL: {
          if ("layout/activity_protocol_0".equals(tag)) {
            return new ActivityProtocolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_protocol is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANDEVICE: {
          if ("layout/activity_scan_device_0".equals(tag)) {
            return new ActivityScanDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTSHOOT: {
          if ("layout/activity_select_shoot_0".equals(tag)) {
            return new ActivitySelectShootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_shoot is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIAL: {
          if ("layout/activity_tutorial_0".equals(tag)) {
            return new ActivityTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADHISTORY: {
          if ("layout/activity_upload_history_0".equals(tag)) {
            return new ActivityUploadHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCODE: {
          if ("layout/activity_verify_code_0".equals(tag)) {
            return new ActivityVerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEO: {
          // activity_video is the one layout with two variants: the landscape tag builds
          // ActivityVideoBindingLandImpl, and only if that test fails does the default-folder tag
          // build ActivityVideoBindingImpl, with both sharing one local code and one layout id.
          if ("layout-land/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingLandImpl(component, view);
          }
          if ("layout/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIALIMG: {
          if ("layout/fragment_tutorial_img_0".equals(tag)) {
            return new FragmentTutorialImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial_img is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local code is 0, because the switch covers codes 1 to 16 and each case
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout id, giving 0 when the tag is null or unlisted;
   * for example layout-land/activity_video_0 and layout/activity_video_0 both give the
   * activity_video id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null also skips the first access to InnerLayoutIdLookup, so its table is
    // not built just to answer a null tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null from the map, which is turned into 0, the same "not found" value
    // used for unknown layouts elsewhere in this class.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id: 0 gives "_all", matching BR._all, and any other id gives null
   * because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds fresh mapper instances on each call, in a fixed order: the base adapters library first,
   * then two further library packages; the list capacity of 3 matches the three adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, it is initialized by the JVM, and sKeys is filled, only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Only id 0 is registered, so every other id misses in convertBrIdToString.
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds 17 tag strings for 16 layouts, because activity_video has both a landscape tag and a
     * default tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_code_login_0", com.wg.vaxisVision.R.layout.activity_code_login);
      sKeys.put("layout/activity_company_acc_0", com.wg.vaxisVision.R.layout.activity_company_acc);
      sKeys.put("layout/activity_connect_device_0", com.wg.vaxisVision.R.layout.activity_connect_device);
      sKeys.put("layout/activity_create_placement_0", com.wg.vaxisVision.R.layout.activity_create_placement);
      sKeys.put("layout/activity_create_shoot_0", com.wg.vaxisVision.R.layout.activity_create_shoot);
      sKeys.put("layout/activity_main_0", com.wg.vaxisVision.R.layout.activity_main);
      sKeys.put("layout/activity_normal_question_0", com.wg.vaxisVision.R.layout.activity_normal_question);
      sKeys.put("layout/activity_protocol_0", com.wg.vaxisVision.R.layout.activity_protocol);
      sKeys.put("layout/activity_scan_device_0", com.wg.vaxisVision.R.layout.activity_scan_device);
      sKeys.put("layout/activity_select_shoot_0", com.wg.vaxisVision.R.layout.activity_select_shoot);
      sKeys.put("layout/activity_setting_0", com.wg.vaxisVision.R.layout.activity_setting);
      sKeys.put("layout/activity_tutorial_0", com.wg.vaxisVision.R.layout.activity_tutorial);
      sKeys.put("layout/activity_upload_history_0", com.wg.vaxisVision.R.layout.activity_upload_history);
      sKeys.put("layout/activity_verify_code_0", com.wg.vaxisVision.R.layout.activity_verify_code);
      // Both activity_video tags map to the same layout id, so this reverse lookup cannot tell the
      // variants apart; getDataBinder distinguishes them by comparing the tag itself.
      sKeys.put("layout-land/activity_video_0", com.wg.vaxisVision.R.layout.activity_video);
      sKeys.put("layout/activity_video_0", com.wg.vaxisVision.R.layout.activity_video);
      sKeys.put("layout/fragment_tutorial_img_0", com.wg.vaxisVision.R.layout.fragment_tutorial_img);
    }
  }
}
