/*
 * Checks the account rules of DefaultAccountService and the phone-number check in StringUtils.
 * Each test builds its own service through service(), whose listener writes one letter per
 * callback into events: 'A' for an account change and 'P' for a profile change. That way the order
 * of notifications can be checked as a single string.
 */
package com.dalvolor;

import com.dalvolor.account.AccountListener;
import com.dalvolor.account.AccountService;
import com.dalvolor.account.impl.DefaultAccountService;
import com.dalvolor.entity.UserInfo;
import com.dalvolor.utils.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountRulesTest extends AppTestCase {
    /**
     * Both the listener and the assertions use this buffer. JUnit makes a fresh test instance for
     * each test method, so every test starts with an empty buffer.
     */
    private final StringBuilder events = new StringBuilder();

    private AccountService service() {
        AccountService service = new DefaultAccountService(RuntimeEnvironment.getApplication());
        service.addListener(new AccountListener() {
            @Override
            public void onAccountChanged(AccountService service) {
                events.append('A');
            }

            @Override
            public void onProfileChanged(AccountService service) {
                events.append('P');
            }
        });
        return service;
    }

    private static UserInfo user(int id, String token, String nickname, String address) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setToken(token);
        user.setNickname(nickname);
        user.setAddress(address);
        return user;
    }

    @Test
    public void newIdReplacesTheAccountSameIdMergesNonEmptyFields() {
        AccountService service = service();
        // The first user with an id counts as a new account, so it adds 'A' and no 'P'.
        service.update(user(7, "t1", "小明", "朝阳路1号"));
        assertEquals("A", events.toString());
        assertEquals(7, service.id());
        // With the same id 7, the nickname is replaced but the empty address is not taken. The
        // token t2 is ignored too, since the token stays t1. Only the profile event fires.
        service.update(user(7, "t2", "小红", ""));
        assertEquals("AP", events.toString());
        assertEquals("小红", service.profile().getNickname());
        assertEquals("朝阳路1号", service.profile().getAddress());
        assertEquals("t1", service.token());
        // A different id replaces the whole account, so the null token and address win over the
        // old values instead of being merged.
        service.update(user(8, null, "小刚", null));
        assertEquals("APA", events.toString());
        assertEquals(8, service.id());
        assertNull(service.token());
        assertNull(service.profile().getAddress());
        // Together, the null update and the two id -1 updates add just two 'A' events. The second
        // -1 update takes t4 and clears the nickname instead of merging it.
        service.update(null);
        service.update(user(-1, "t3", "游客", null));
        service.update(user(-1, "t4", null, null));
        assertEquals("APAAA", events.toString());
        assertEquals("t4", service.token());
        assertNull(service.profile().getNickname());
    }

    @Test
    public void logoutSignalsOnlyWhenSomeoneWasSignedIn() {
        AccountService service = service();
        // Logging out with nobody signed in fires nothing.
        service.logout();
        assertEquals("", events.toString());
        service.update(user(7, "t1", "小明", null));
        service.logout();
        // Sign-in and logout each add 'A'. Logout resets the id to 0 and clears the token and
        // profile.
        assertEquals("AA", events.toString());
        assertEquals(0, service.id());
        assertNull(service.token());
        assertNull(service.profile());
        service.logout();
        assertEquals("AA", events.toString());
    }

    @Test
    public void isPhoneTakesElevenDigitMobileNumbers() {
        assertTrue(StringUtils.isPhone("13800138000"));
        assertTrue(StringUtils.isPhone("19912345678"));
        // The rejected inputs are null, empty, second digit 2, first digit 2, ten digits, twelve
        // digits, a trailing letter, and a leading space.
        for (String bad : new String[]{null, "", "12800138000", "23800138000", "1380013800", "138001380001", "1380013800a", " 13800138000"}) {
            assertFalse(bad, StringUtils.isPhone(bad));
        }
    }
}
