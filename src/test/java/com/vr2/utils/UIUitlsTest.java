package com.vr2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vr2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UIUitlsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void refused(boolean result, int tip) {
		assertFalse(result);
		assertEquals(app.getString(tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksRefuseEmptyAndMalformedValuesWithTheirTipAndAcceptGoodOnes() {
		refused(UIUitls.verifyMobile(app, ""), R.string.verify_mobile_empty);
		refused(UIUitls.verifyMobile(app, "2380000000"), R.string.verify_mobile_format);
		assertTrue(UIUitls.verifyMobile(app, "13800000001"));
		refused(UIUitls.verifyPwd(app, " "), R.string.verify_pwd_empty);
		refused(UIUitls.verifyPwd(app, "12345"), R.string.verify_pwd_format);
		assertTrue(UIUitls.verifyPwd(app, "123456"));
		refused(UIUitls.verifyName(app, null), R.string.verify_name_empty);
		refused(UIUitls.verifyName(app, "a b c"), R.string.verify_name_format);
		assertTrue(UIUitls.verifyName(app, "13800000001"));
		refused(UIUitls.verifyCode(app, "12a4"), R.string.verify_code_format);
		assertTrue(UIUitls.verifyCode(app, "123456"));
		refused(UIUitls.verifyNickName(app, ""), R.string.input_nickname_isnull_tip);
		refused(UIUitls.verifyNickName(app, "V"), R.string.verify_nickname_format);
		assertTrue(UIUitls.verifyNickName(app, "小V"));
		refused(UIUitls.verifyAddress(app, ""), R.string.verify_address_empty);
		assertTrue(UIUitls.verifyAddress(app, "北京市北京市"));
		assertFalse(UIUitls.IsUrl("www.news-portal.example"));
		assertTrue(UIUitls.IsUrl("http://www.news-portal.example/a/101.html"));
	}
}
