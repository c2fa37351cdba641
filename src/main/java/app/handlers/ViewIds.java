/*
 * Gives the screens and the tests a single place to get view ids for findViewById, each field
 * compiled against the generated R class. If a layout id is renamed or removed, the build breaks
 * here instead of a lookup failing at run time.
 */
package app.handlers;

import com.elrato.app.R;

/** The ids of the views that the screens look up, each the R.id of the same name. */
public final class ViewIds {
    public static final int bLogin = R.id.bLogin;
    /**
     * Used by two screens: on the login screen it opens registration, and on the register screen
     * it submits the form.
     */
    public static final int bRegister = R.id.bRegister;
    public static final int bSubmit = R.id.bSubmit;
    public static final int bTransfer = R.id.bTransfer;
    public static final int bUpdate = R.id.bUpdate;
    /**
     * Used by About, Register, Profile, Transfer and the requests screen, and on each of them it
     * closes the screen.
     */
    public static final int back = R.id.back;
    public static final int cardDailyVideos = R.id.cardDailyVideos;
    public static final int cardLongVideos = R.id.cardLongVideos;
    public static final int cardMediumVideos = R.id.cardMediumVideos;
    public static final int cardShortVideos = R.id.cardShortVideos;
    public static final int changePassword = R.id.changePassword;
    public static final int divider = R.id.divider;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int etAmount = R.id.etAmount;
    public static final int etEmail = R.id.etEmail;
    public static final int etFirstName = R.id.etFirstName;
    public static final int etInvitationCode = R.id.etInvitationCode;
    public static final int etLastName = R.id.etLastName;
    public static final int etOldPassword = R.id.etOldPassword;
    /**
     * Used as the password field of login, of registration and of the change-password dialog, so
     * lookups must start from the right root view.
     */
    public static final int etPassword = R.id.etPassword;
    public static final int etPayPalEmail = R.id.etPayPalEmail;
    public static final int ivStatus = R.id.ivStatus;
    public static final int nav_view = R.id.nav_view;
    public static final int pbLong = R.id.pbLong;
    public static final int pbMedium = R.id.pbMedium;
    public static final int pbShort = R.id.pbShort;
    public static final int recycle = R.id.recycle;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tvAmount = R.id.tvAmount;
    public static final int tvApproved = R.id.tvApproved;
    public static final int tvCreated = R.id.tvCreated;
    public static final int tvDailyPoints = R.id.tvDailyPoints;
    public static final int tvEmail = R.id.tvEmail;
    public static final int tvLongPoints = R.id.tvLongPoints;
    public static final int tvMediumPoints = R.id.tvMediumPoints;
    public static final int tvPoints = R.id.tvPoints;
    public static final int tvShortPoints = R.id.tvShortPoints;
    public static final int tvTryAgain = R.id.tvTryAgain;
    public static final int tvUsername = R.id.tvUsername;
    public static final int viewPager = R.id.viewPager;
}
