/*
 * Tests the baby-info form reached in two ways. One is right after binding, with flag 0 and the
 * robot's id. The other is from the robot settings, where the form is expected to open with flag 2
 * and show the stored baby. Each test fills the form through its widgets, presses finish, and
 * reads the baby back from the cloud through the API. A birthday after today must be refused with
 * a toast, with nothing saved and the form left open.
 */
package com.minonix.puddingplus.bind.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.AddBabyInfoReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.setting.ui.activity.SettingNomalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class AddBabyInfoActivityTest extends CloudTestCase {

    /** The form as the QR binding opens it for the robot just bound (flag 0). */
    private AddBabyInfoActivity openAfterBinding(String robot) {
        // The two extras set the form's mode and the robot the baby belongs to.
        Intent intent = new Intent(context, AddBabyInfoActivity.class)
                .putExtra("EXTRA_INIT_FLAG", 0).putExtra("EXTRA_MASTER_ID", robot);
        return Robolectric.buildActivity(AddBabyInfoActivity.class, intent).setup().get();
    }

    private static void pickBirthday(Activity screen, int year, int month, int day) {
        click(screen, R.id.baby_birthday);
        // The date picker is taken as the first child of the dialog content, holding three wheels
        // in year, month, day order. A change to that layout breaks this helper.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) inDialog(R.id.dialog_content)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(1)).setValue(month);
        ((NumberPicker) wheels.getChildAt(2)).setValue(day);
        confirm();
    }

    private BabyInfoData babyInCloud() throws Exception {
        List<BabyInfoData> babies = call((l, e) -> ApiHelper.getInstance().getBabyInfo(context, new JuanReqData(), l, e));
        // At most one baby is expected per account, so the first entry is the one the form wrote.
        // An empty list gives a blank BabyInfoData, whose null fields the callers compare against.
        assertTrue(babies.size() <= 1);
        return babies.isEmpty() ? new BabyInfoData() : babies.get(0);
    }

    @Test
    public void addsNameBirthdaySexAndAvatarOfTheNewRobotsBaby() throws Exception {
        signIn("13800000631");
        bindRobot("PD631");
        AddBabyInfoActivity screen = openAfterBinding("PD631");
        ((EditText) screen.findViewById(R.id.baby_name)).setText("Doudou");
        // The month is passed as 3 for March because the wheel counts months from 1. The date is
        // expected to be saved as 2015-03-09 below.
        pickBirthday(screen, 2015, 3, 9);
        click(screen, R.id.ll_girl);
        click(screen, R.id.profile_image);
        pickPhotoAndCrop(screen);
        // The avatar reaches the cloud as soon as it is cropped, before finish is pressed, so the
        // image is awaited here.
        await(() -> babyInCloud().getImg() != null);

        click(screen, R.id.butn_finish);
        await(() -> "Doudou".equals(babyInCloud().getNickname()));
        BabyInfoData baby = babyInCloud();
        assertEquals("2015-03-09", baby.getBirthday());
        assertEquals("girl", baby.getSex());
        // The saved image address is expected to point at the loopback host where the test cloud
        // runs.
        assertTrue(baby.getImg().startsWith("http://127.0.0.1"));
        assertEquals(context.getString(R.string.baby_info_add_success), ShadowToast.getTextOfLatestToast());
        // Finishing the form after binding is expected to open the home screen next.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void editsTheBabyFromTheRobotSettings() throws Exception {
        signIn("13800000632");
        bindRobot("PD632");
        AddBabyInfoReq req = new AddBabyInfoReq();
        req.setMainctl("PD632");
        req.setNickname("Doudou");
        req.setBirthday("2015-03-09");
        req.setSex("girl");
        // The baby is stored through the API before the settings screen opens, so the form has
        // data to show.
        call((l, e) -> ApiHelper.getInstance().addBabyInfo(context, req, l, e));

        SettingNomalActivity settings = Robolectric.buildActivity(SettingNomalActivity.class,
                new Intent(context, SettingNomalActivity.class)).setup().get();
        click(settings, R.id.layout_baby);
        AddBabyInfoActivity screen = follow(settings, AddBabyInfoActivity.class);
        // The fallback of 0 means a missing extra would fail this check rather than pass it.
        assertEquals(2, screen.getIntent().getIntExtra("EXTRA_INIT_FLAG", 0));
        EditText name = screen.findViewById(R.id.baby_name);
        // The name appears only after the form loads the baby, so it is awaited rather than read
        // at once.
        await(() -> "Doudou".equals(name.getText().toString()));
        assertEquals("2015-03-09", ((TextView) screen.findViewById(R.id.baby_birthday)).getText().toString());

        name.setText("Dudu");
        click(screen, R.id.ll_boy);
        click(screen, R.id.butn_finish);
        await(() -> "Dudu".equals(babyInCloud().getNickname()));
        assertEquals("boy", babyInCloud().getSex());
        // The birthday keeps its first value because only the name and sex were changed.
        assertEquals("2015-03-09", babyInCloud().getBirthday());
        assertEquals(context.getString(R.string.baby_info_modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesABirthdayAfterToday() throws Exception {
        signIn("13800000633");
        bindRobot("PD633");
        AddBabyInfoActivity screen = openAfterBinding("PD633");
        ((EditText) screen.findViewById(R.id.baby_name)).setText("Doudou");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calendar.MONTH counts from 0, so 1 is added to match the wheel's months, which count
        // from 1. For example, a December date gives 11 + 1 = 12.
        pickBirthday(screen, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
        click(screen, R.id.butn_finish);
        assertEquals(context.getString(R.string.baby_birthday_can_not_larger_totay), ShadowToast.getTextOfLatestToast());
        // The cloud list is read directly instead of through babyInCloud, so the empty check does
        // not pass through its blank-record fallback.
        List<BabyInfoData> babies = call((l, e) -> ApiHelper.getInstance().getBabyInfo(context, new JuanReqData(), l, e));
        assertTrue(babies.isEmpty());
        // The form must still be open, which shows the refusal happened in the form and not after
        // saving.
        assertFalse(screen.isFinishing());
    }
}
