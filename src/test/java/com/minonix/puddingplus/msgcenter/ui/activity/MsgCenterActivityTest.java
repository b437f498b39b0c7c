/*
 * Checks the message centre against the test cloud in two ways. The first test goes through the
 * screen and deletes the header's day and the one message that a binding creates. The second
 * drives the presenter alone and deletes 101 messages produced by robot updates. Both tests end by
 * fetching the robot's messages straight from the cloud with cloudMessages and expecting none. In
 * the second test, a dynamic proxy stands in for the view, so the presenter runs without an
 * activity.
 */
package com.minonix.puddingplus.msgcenter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.minonix.pudding.model.data.MsgData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.GetMsgByTimeData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;
import com.minonix.puddingplus.msgcenter.presenter.MsgCenterActivityPresenterImpl;
import com.minonix.puddingplus.msgcenter.ui.view.MsgCenterActivityView;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MsgCenterActivityTest extends CloudTestCase {

    /** The robot's messages in the cloud, newest first. */
    private List<MsgData> cloudMessages() throws Exception {
        GetMsgByTimeData req = new GetMsgByTimeData();
        req.setStart(-1);
        // A count of 200 is above the 101 messages the second test creates, so one request is
        // expected to return them all.
        req.setCount(200);
        MsgOrderTimeRspData data = call((l, e) -> ApiHelper.getInstance().getMsgsByTime(context, req, l, e));
        // A null list counts as no messages, so the isEmpty checks hold when the cloud sends no
        // list.
        return data.getList() == null ? new ArrayList<MsgData>() : data.getList();
    }

    @Test
    public void messagesAreListedByDayAndDeleted() throws Exception {
        signIn("13800000841");
        bindRobot("plus-msg-1");
        MsgCenterActivity screen = launch(MsgCenterActivity::launch, MsgCenterActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.list);
        // the day's header and the cloud's message about the binding
        await(() -> list.getAdapter().getCount() == 2);

        // The taps go in this order: the right button, then the select control, then delete.
        // Afterwards the cloud must hold no messages, so the selection covered the one message
        // listed.
        screen.findViewById(R.id.butn_right).performClick();
        screen.findViewById(R.id.tv_select).performClick();
        screen.findViewById(R.id.layout_delete_msg).performClick();
        await(() -> ShadowToast.showedToast(screen.getString(R.string.del_msg_succ)));
        await(() -> screen.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(cloudMessages().isEmpty());
    }

    @Test
    public void moreThanAHundredMessagesAreDeletedInBatches() throws Exception {
        signIn("13800000842");
        bindRobot("plus-msg-2");
        // Each turn publishes a new robot version and forces the update. That gives one message
        // per turn, so 100 turns plus the binding's message make the 101 asserted below.
        for (int i = 1; i <= 100; i++) {
            // each robot update brings a message: with the binding's, 101
            cloud.getState().publishRobotVersion("1.1." + i, "");
            CloudTestCase.<Object>call((l, e) ->
                    ApiHelper.getInstance().forceUpdateMaxVersion(context, new JuanReqData(), l, e));
        }
        List<MsgData> all = cloudMessages();
        assertEquals(101, all.size());

        AtomicBoolean finished = new AtomicBoolean();
        MsgCenterActivityPresenterImpl presenter = new MsgCenterActivityPresenterImpl(context);
        // The proxy returns null for every view call. compareAndSet only changes finished while it
        // is still false, so the flag turns true on the first deleteFinished call and stays true
        // through any later call.
        presenter.attachView((MsgCenterActivityView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MsgCenterActivityView.class}, (proxy, method, args) -> {
                    finished.compareAndSet(false, method.getName().equals("deleteFinished"));
                    return null;
                }));
        // The presenter is given the list to show first. deleteMsgs then gets a separate ArrayList
        // holding the same messages.
        presenter.setShowData(false, all);
        presenter.deleteMsgs(new ArrayList<>(all), true);
        await(finished::get);
        assertTrue(cloudMessages().isEmpty());
    }
}
