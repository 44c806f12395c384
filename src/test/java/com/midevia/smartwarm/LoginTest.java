package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.register.GenderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void weiboLoginOfKnownUserLandsOnMain() throws Exception {
        String[] session = register("1000001", "老王");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_weibo).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(session[0], store().getString("uid", ""));
        assertEquals("老王", store().getString("nick", ""));
        assertNotNull(GenderActivity.class);
    }
}
