/*
 * Lets the signed-in user view and edit their owner profile: head image, name, sex, birthday,
 * city, profession and pet-raising time. On create it loads the profile through EditUserInfoTask,
 * fills the views, and keeps the server's profession and pet-time option lists for the pickers.
 * Each edit sends one "&key=value" fragment through editUserInfo, which appends it to a cached
 * "?userId=" prefix, then saves the returned user to spManager and refreshes the views. Head
 * images from outside the image host are downloaded, uploaded through UploadImageUtil and saved
 * the same way. Leaving is blocked until spManager reports the info as completed.
 */
package com.cn.calralor.android.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.register.entity.EditUserInfoRes;
import com.cn.calralor.android.register.entity.UserRaisePetTime;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.AddressCityModel;
import com.cn.calralor.entity.AddressProvinceModel;
import com.cn.calralor.entity.AddressThreeLevelModel;
import com.cn.calralor.entity.DownImageRes;
import com.cn.calralor.entity.User;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DownAndUpUserHeadTask;
import com.cn.calralor.loader.EditUserInfoTask;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.BezelImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompleteInfoActivity extends BaseActivity {

  @BindView(R.id.title_left_icon) FrameLayout titleLeftIcon;
  @BindView(R.id.title_center_text) TextView titleCenterText;
  @BindView(R.id.iv_head) BezelImageView ivHead;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_identityId) TextView tvIdentityId;
  @BindView(R.id.tv_level) TextView tvLevel;
  @BindView(R.id.tv_sex) TextView tvSex;
  @BindView(R.id.tv_birth) TextView tvBirth;
  @BindView(R.id.tv_city) TextView tvCity;
  @BindView(R.id.tv_profession) TextView tvProfession;
  @BindView(R.id.tv_raise_pet_time) TextView tvRaisePetTime;
  @BindView(R.id.tv_modify) TextView tvModify;
  private TimePickerView timePickerView;
  /**
   * Birthday in epoch milliseconds as last shown; it presets the date picker and lets a re-pick of
   * the same date skip the request.
   */
  private long curBirthDayTime;
  private OptionsPickerView cityOptionsView;
  private List<String> provinceList;
  /**
   * One list of city names per province, aligned by index with provinceList; both stay null until
   * initCityData finishes, which is what the tv_city tap checks before opening the picker.
   */
  private List<List<String>> cityList;
  /**
   * Scratch list rebuilt for each province while loading; after the loop it holds the last
   * province's cities.
   */
  private List<String> cityNameList;
  /**
   * Background loader of the address asset; it also acts as a flag, since initCityData starts one
   * only while this is null and the handler ignores its message once onDestroy sets it to null.
   */
  private Thread thread;
  private EditUserInfoTask userInfoTask;
  private DownAndUpUserHeadTask downAndUpUserHeadTask;
  private OptionsPickerView professionOptionsView;
  private List<String> professionList;
  private OptionsPickerView raisePetTimeOptionsView;
  /**
   * Pet-raising time options from the server; replaced by every successful load or edit that
   * returns them.
   */
  public List<UserRaisePetTime> userRaisePetTimeList;
  private EditUserInfoTask editUserInfoTask;
  /**
   * Query prefix "?userId=<id>" built on the first edit and reused, so each later call only
   * appends its own fragment.
   */
  private String editParams;
  private List<String> sexOptions;
  private OptionsPickerView sexOptionsView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_complete_info);
    butterknife.ButterKnife.bind(this);
    // The third-party name is shown right away; fillUserInfo replaces it once the server returns a
    // non-empty name.
    String thirdUserName = spManager.getUser().thirdUserName;
    if (!TextUtils.isEmpty(thirdUserName)) {
      tvName.setText(thirdUserName);
    }
    titleCenterText.setText("编辑主人信息");
    // thirdUserImage is the fallback head image for when the server user has none.
    getUserInfo(String.valueOf(spManager.getUser().id), spManager.getUser().thirdUserImage);
  }

  private void getUserInfo(String userId, final String thirdUserImage) {
    userInfoTask = new EditUserInfoTask(new OnPostResultListener<EditUserInfoRes>() {
      @Override public void onPostResult(EditUserInfoRes result) {
        if (result != null && result.isSuccess()) {
          // Only the first user in userList is used.
          if (result.userList != null && result.userList.size() > 0) {
            User user = result.userList.get(0);
            // images already on the own image host are shown directly, others are re-uploaded
            if (!TextUtils.isEmpty(user.headPic) && user.headPic.startsWith(
                "http://img-bucket.example")) {
              ImageLoader.displayImage(getThisActivity(), user.headPic, ivHead);
            } else if (!TextUtils.isEmpty(user.headPic)) {
              downAndUpUserHead(user.headPic);
            } else if (!TextUtils.isEmpty(thirdUserImage)) {
              // With no server head image, the third-party login image is downloaded, uploaded and
              // then saved as headPic.
              downAndUpUserHead(thirdUserImage);
            }
            // fillUserInfo also displays any non-empty headPic directly, so an external image is
            // shown while its re-upload runs.
            fillUserInfo(user);
          }
          // The lists are kept only when present, so a response without them leaves earlier
          // values, and the matching pickers do nothing while they are null.
          if (result.professionList != null) {
            CompleteInfoActivity.this.professionList = result.professionList;
          }
          if (result.lifeList != null) {
            CompleteInfoActivity.this.userRaisePetTimeList = result.lifeList;
          }
        } else {
          ToastUtil.toast(result);
        }
      }
    });
    userInfoTask.execute(UriUtil.userInfo(userId));
  }

  private void fillUserInfo(User user) {
    if (!TextUtils.isEmpty(user.headPic)) {
      ImageLoader.displayImage(getThisActivity(), user.headPic, ivHead);
    }
    if (!TextUtils.isEmpty(user.name)) {
      tvName.setText(user.name);
    }
    tvIdentityId.setText(user.identityId);
    tvLevel.setText(String.valueOf(user.level));
    // Sex is coded -1 for unset, 0 for "男" and any other value for "女", the same index the sex
    // picker sends.
    if (user.sex != -1) {
      tvSex.setText(user.sex == 0 ? "男" : "女");
    } else {
      tvSex.setText("未选择");
    }

    // Stored so the date picker opens on this day and can tell whether a pick is a real change.
    curBirthDayTime = user.birthday;
    tvBirth.setText(DateUtil.format2YearMonthDay(user.birthday));
    tvCity.setText(user.cityName);

    if (!TextUtils.isEmpty(user.profession)) {
      tvProfession.setText(user.profession);
    }
    if (!TextUtils.isEmpty(user.petTimeTag)) {
      tvRaisePetTime.setText(user.petTimeTag);
    }
  }

  private void downAndUpUserHead(String imageHead) {
    // The task fetches the remote image into a local file, whose path is then uploaded like a
    // picked photo; a null result ends the chain without a message.
    downAndUpUserHeadTask = new DownAndUpUserHeadTask(new OnPostResultListener<DownImageRes>() {
      @Override public void onPostResult(DownImageRes result) {
        if (result != null) {
          CompleteInfoActivity.this.uploadUserHead(result.localImagePath);
        }
      }
    });
    downAndUpUserHeadTask.execute(imageHead);
  }

  private void uploadUserHead(String localImagePath) {
    mProgressBar.show();
    UploadImageUtil.upload(localImagePath, new UploadImageListener() {
      @Override public void onComplete(List<String> resultImages) {
        mProgressBar.dismiss();
        if (resultImages != null && resultImages.size() > 0) {
          // Only the first uploaded URL is used as headPic.
          String params = "&headPic=" + resultImages.get(0);
          // When the saved user has no name but a third-party name exists, the name goes in the
          // same edit, e.g. "&headPic=<url>&name=<thirdUserName>".
          if (TextUtils.isEmpty(spManager.getUser().name) && !TextUtils.isEmpty(
              spManager.getUser().thirdUserName)) {
            params += "&name=" + spManager.getUser().thirdUserName;
          }
          // With showToast false this save gets no success toast, though a points toast still
          // appears when addIntegral is above zero.
          editUserInfo(false, params);
        }
      }
    });
  }

  /**
   * Edits started by the user show the success toast.
   */
  private void editUserInfo(String params) {
    editUserInfo(true, params);
  }

   private void editUserInfo(final boolean showToast, String params) {
     mProgressBar.show();
     editUserInfoTask = new EditUserInfoTask(new OnPostResultListener<EditUserInfoRes>() {
       @Override public void onPostResult(EditUserInfoRes result) {
         mProgressBar.dismiss();
         if (result != null && result.isSuccess()) {
           if (result.userList != null && result.userList.size() > 0) {
             // A positive addIntegral takes priority over the success toast and is shown as, e.g.,
             // "+5".
             if (result.addIntegral > 0) {
               ToastUtil.toastImg("+" + result.addIntegral);
             } else if (showToast) {
               ToastUtil.toast("修改成功");
             }
             User user = result.userList.get(0);
             // The returned user replaces the stored one and refreshes the views, so the screen
             // shows what the server accepted.
             spManager.saveUser(user);
             fillUserInfo(user);
             // Unlike lifeList, the profession list is only taken when none is held yet, so an
             // existing list is never replaced here.
             if (CompleteInfoActivity.this.professionList == null && result.professionList
                 != null) {
               CompleteInfoActivity.this.professionList = result.professionList;
             }
             if (result.lifeList != null) {
               CompleteInfoActivity.this.userRaisePetTimeList = result.lifeList;
             }
           }
         } else {
           ToastUtil.toast(result);
         }
       }
     });
     // Example: user id 42 and params "&sex=1" give "?userId=42&sex=1", which is passed to
     // UriUtil.ediUserInfo.
     if (TextUtils.isEmpty(editParams)) {
       editParams = "?userId=" + spManager.getUser().id;
     }
     editUserInfoTask.execute(UriUtil.ediUserInfo(editParams + params));
   }

  private void editSex() {
    // The picker is built on first use and reused afterwards.
    if (sexOptionsView == null) {
      sexOptionsView =
          new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String option;
                    if (options1 == 0) {
                      option = "男";
                    } else {
                      option = "女";
                    }
                    // Picking the value already shown sends nothing.
                    if (tvSex.getText() == null || tvSex.getText().toString().equals(option)) {
                      return;
                    }
                    String sex = options1 == 0 ? "男" : "女";
                    CompleteInfoActivity.this.tvSex.setText(sex);
                    // The picker index is sent as the code: 0 for "男", 1 for "女", matching
                    // fillUserInfo.
                    CompleteInfoActivity.this.editUserInfo("&sex=" + options1);
                  }
          })
              .setLayoutRes(R.layout.pickerview_options_single_list, null)
              .setLineSpacingMultiplier(2.0f)
              .setContentTextSize(16)
              .setDividerColor(UIUtils.getColor(R.color.gray_light))
              .setTextColorCenter(UIUtils.getColor(R.color.pink))
              .build();
      sexOptions = new ArrayList<>();
      sexOptions.add("男");
      sexOptions.add("女");
      sexOptionsView.setPicker(sexOptions);
    }
    sexOptionsView.show();
  }

  private void editBirthDay() {
    if (timePickerView == null) {
      // Dates after now cannot be picked; no start bound is set.
      Calendar endDate = Calendar.getInstance();
      endDate.setTimeInMillis(System.currentTimeMillis());
      // Only the year, month and day columns are shown, with empty labels; a pick that differs
      // from curBirthDayTime updates the view at once and sends the date formatted by format2HMS.
      timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
        //选中事件回调
        @Override public void onTimeSelect(Date date, View v) {
          if (curBirthDayTime != date.getTime()) {
            CompleteInfoActivity.this.curBirthDayTime = date.getTime();
            tvBirth.setText(DateUtil.format2YearMonthDay(curBirthDayTime));
            CompleteInfoActivity.this.editUserInfo("&birthday=" + DateUtil.format2HMS(
                CompleteInfoActivity.this.curBirthDayTime));
          }
        }
      }).setLabel("", "", "", "", "", "")
          .setLineSpacingMultiplier(1.8f)
          .setTextColorCenter(UIUtils.getColor(R.color.pink))
          .setType(new boolean[] { true, true, true, false, false, false })
          .setDividerColor(UIUtils.getColor(R.color.gray_light))
          .setRangDate(null, endDate)
          .build();
    }
    // Set on every opening so the picker starts on the current birthday, not on the last scrolled
    // position.
    Calendar selectedDate = Calendar.getInstance();
    selectedDate.setTimeInMillis(curBirthDayTime);
    timePickerView.setDate(selectedDate);
    timePickerView.show();
  }

  /**
   * Runs on the main thread so editCity can build and show the picker once the loader thread
   * finishes; a message arriving after onDestroy finds thread null and does nothing.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      if (CompleteInfoActivity.this.thread == null) {
        return;
      }
      CompleteInfoActivity.this.editCity();
    }
  };

  public void initCityData() {
    if (thread == null) {
      thread = new Thread(new Runnable() {
        @Override public void run() {
          try {
            // Reads the whole address.txt asset as UTF-8 JSON and parses it with fastjson into
            // provinces with their cities.
            InputStream is = getAssets().open("address.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            AddressThreeLevelModel addressModel = JSON.parseObject(json, AddressThreeLevelModel.class);
            List<AddressProvinceModel> allList = addressModel.addressList;

            List<String> provinces = new ArrayList<>();
            List<List<String>> cities = new ArrayList<>();

            // Province names and city-name lists are added in the same order, so index i in
            // provinceList matches index i in cityList.
            for (AddressProvinceModel province : allList) {
              provinces.add(province.name);
              CompleteInfoActivity.this.cityNameList = new ArrayList<>();
              for (AddressCityModel city : province.cityList) {
                CompleteInfoActivity.this.cityNameList.add(city.name);
              }
              cities.add(CompleteInfoActivity.this.cityNameList);
            }
            // The fields are set before the message is sent, so editCity sees both lists filled.
            CompleteInfoActivity.this.cityList = cities;
            CompleteInfoActivity.this.provinceList = provinces;
            handler.sendEmptyMessage(0);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      });
      thread.start();
    }
  }

  private void editCity() {
    if (cityOptionsView == null) {
      cityOptionsView =
          new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // options1 is the province index and options2 the city index within it; e.g. 2 and 0
            // send the first city of the third province as cityName.
            @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
              //返回的分别是三个级别的选中位置
              CompleteInfoActivity.this.editUserInfo("&cityName="
                  + CompleteInfoActivity.this.cityList.get(options1).get(options2));
            }
          })
              .setLineSpacingMultiplier(1.8f)
              .setContentTextSize(16)
              .setDividerColor(UIUtils.getColor(R.color.gray_light))
              .setTextColorCenter(UIUtils.getColor(R.color.pink))
              .build();
      // Two-level picker: provinces first, then the cities of the chosen province.
      cityOptionsView.setPicker(provinceList, cityList);//二级选择器
    }
    cityOptionsView.show();
  }

  private void editProfession() {
    // Does nothing until the server has sent a profession list.
    if (professionList != null) {
      if (professionOptionsView == null) {
        professionOptionsView =
            new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
              @Override
              public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picked index is looked up in the professionList field as it stands when the
                // pick happens.
                CompleteInfoActivity.this.editUserInfo("&profession="
                    + CompleteInfoActivity.this.professionList.get(options1));
              }
            })
                .setLineSpacingMultiplier(1.8f)
                .setContentTextSize(16)
                .setDividerColor(UIUtils.getColor(R.color.gray_light))
                .setTextColorCenter(UIUtils.getColor(R.color.pink))
                .build();
        professionOptionsView.setPicker(professionList);
      }
      professionOptionsView.show();
    }
  }

  private void editRaisePetTime() {
    // Opens only when the server has sent a non-empty list.
    if (userRaisePetTimeList != null && userRaisePetTimeList.size() != 0) {
      if (raisePetTimeOptionsView == null) {
        raisePetTimeOptionsView =
            new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
              @Override
              public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Sends the chosen item's petTime value, not its position.
                CompleteInfoActivity.this.editUserInfo("&petTime="
                    + CompleteInfoActivity.this.userRaisePetTimeList.get(options1).petTime);
              }
            }).setLineSpacingMultiplier(1.8f)
                .setContentTextSize(16)
                .setDividerColor(UIUtils.getColor(R.color.gray_light))
                .setTextColorCenter(UIUtils.getColor(R.color.pink))
                .build();
        raisePetTimeOptionsView.setPicker(userRaisePetTimeList);
      }
      raisePetTimeOptionsView.show();
    }
  }

  @OnClick({ R.id.iv_head, R.id.tv_modify, R.id.tv_name, R.id.tv_city, R.id.title_left_icon,
      R.id.tv_sex, R.id.tv_birth, R.id.tv_profession, R.id.tv_raise_pet_time }) @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_head:
      case R.id.tv_modify:
        // The head image and the modify link both open a chooser: item 0 picks from the album, any
        // other item opens the camera, and both return with request code 1001.
        new AlertDialog.Builder(this).setItems(new String[] { "相册", "相机" },
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                  NewSelPhotosActivity.singleSelImage(getThisActivity(),1001,false,320,320);
                } else {
                    NewSelPhotosActivity.openCamera(getThisActivity(),1001,false,320,320);
                }
              }
            }).setNegativeButton("取消", null).show();
        break;
      case R.id.tv_name:
        // Name editing returns with request code 1002.
        SingleEditTextActivity.start(this, "更改名字", "好名字可以让大家更容易记住你哦～", 1002);
        break;
      case R.id.tv_city:
        // A first tap with no city data only starts loading; the handler opens the picker when
        // loading ends, so the user need not tap again.
        if (provinceList == null || cityList == null) {
          initCityData();
          return;
        }
        editCity();
        break;
      case R.id.title_left_icon:
        // Until spManager reports the info as completed, the back icon only shows a prompt and the
        // screen stays open.
        if (!spManager.isInfoCompleted()) {
          new AlertDialog.Builder(CompleteInfoActivity.this).setMessage(
              "告诉您的基础信息, 罗罗才会更好的为您服务哦!").setPositiveButton("确定", null).show();
        } else {
          finish();
        }
        break;
      case R.id.tv_sex:
        editSex();
        break;
      case R.id.tv_birth:
        editBirthDay();
        break;
      case R.id.tv_profession:
        editProfession();
        break;
      case R.id.tv_raise_pet_time:
        editRaisePetTime();
        break;
    }
  }

  @SuppressWarnings("unchecked") @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are handled.
    if (resultCode != RESULT_OK) return;

    if (requestCode == 1001) {
        // The photo screen returns a list of paths; only the first is uploaded.
        List<String> path = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
        if (path != null && path.size() > 0) {
            uploadUserHead(path.get(0));
        }
    } else if (requestCode == 1002) {
      if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
        // The new name is URL-encoded because it is appended to the query string.
        editUserInfo("&name=" + Uri.encode(data.getStringExtra("data")));
      }
    }
  }

  @Override public void onBackPressed() {
    // Same gate as the back icon: the system back key only shows a prompt until the info is
    // completed.
    if (!spManager.isInfoCompleted()) {
      new AlertDialog.Builder(CompleteInfoActivity.this).setMessage(
          "告诉您的基础信息, 罗罗才会更好的为您服务哦!").setPositiveButton("确定", null).show();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    // Nulling thread makes a late loader message a no-op in the handler.
    thread = null;
    if (provinceList != null) {
      provinceList.clear();
      provinceList = null;
    }
    if (cityList != null) {
      cityList.clear();
      cityList = null;
    }
    // Pending profile, head-image and edit tasks are cancelled with cancel(true).
    if (userInfoTask != null) {
      userInfoTask.cancel(true);
    }

    if (downAndUpUserHeadTask != null) {
      downAndUpUserHeadTask.cancel(true);
    }

    if (editUserInfoTask != null) {
      editUserInfoTask.cancel(true);
    }
    super.onDestroy();
  }
}
