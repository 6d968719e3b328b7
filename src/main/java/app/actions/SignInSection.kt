/*
 * Builds the sign-in settings section from state holders passed in at construction. When
 * isSignedIn is true, it shows a verified badge with the optional status message and a Sign Out
 * button, plus a hint and a Sign In Again button if loggedIn is false. Otherwise it shows an
 * explanation and then one of three stages chosen by the signInStage string. Button handlers are
 * objects built with the holders they receive and kept across passes through composer.M() and
 * composer.h0. Every composer.X call is balanced by a later composer.q(false), and every
 * composer.b0() by a composer.q(true), so any branch change must keep those pairs.
 */
package app.actions

import P.D
import P.M
import P.O
import P.P_3
import P.R
import P.X
import P.b0
import P.g
import P.h0
import P.i
import P.k0
import P.m
import P.n
import P.q
import androidx.compose.foundation.layout.LayoutWeightElement
import app.icons.tabler.HomeIcons
import app.incident.ui.SettingsComponents
import app.lazylist.PreferenceActions
import app.actions.SetStateAction as SignInStageAction
import app.theme.AppColors
import app.timelapse.ActionCallback
import app.timelapse.StateSetter
import app.ui.FutureUtils
import kotlinx.coroutines.CoroutineScope
import M.m0_2
import M.u1_2
import P.X_2
import z.f0_2

/**
 * Content of the sign-in section: the verified account row when signed in,
 * otherwise the staged .gov e-mail flow ("idle" -> "email" -> code entry).
 */
class SignInSection(
    val colors: AppColors,
    val signInStage: X_2<String>,
    val email: X_2<String>,
    val statusMessage: X_2<String?>,
    val errorMessage: X_2<String?>,
    val verificationCode: X_2<String>,
    val isSignedIn: X_2<Boolean>,
    val loggedIn: X_2<Boolean>,
    val isSending: X_2<Boolean>,
    val scope: CoroutineScope
) : (Any?, Any?, Any?) -> Any? {

    /**
     * A non-matching argument type throws ClassCastException before any state holder is read.
     */
    override fun invoke(sectionScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        sectionScope as z.w_2
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        // On the composer.R() path no holder is read and no handler is rebuilt.
        if ((changed and 0x11) == 16 && composer.D()) {
            composer.R()
        } else {
            // This group opens before the signed-in split. The signed-in path closes it at its
            // very end, while the signed-out path closes it at once, so the explanation, stage
            // controls and error text sit outside it.
            composer.X(-802506485)
            val signedIn = isSignedIn.value
            // Each cached handler below is rebuilt when composer.M() returns this P.l_2.a object,
            // and also when a composer.g or composer.i check on its inputs is true.
            val empty = P.l_2.a
            val modifier = b0.n_2.a
            // The signed-in layout nests three nodes: rowPolicy outside, the weighted one inside
            // it, and the badge one with 6f spacing innermost. They close in reverse order at the
            // three composer.q(true) calls.
            if (signedIn) {
                val rowModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 0.0f, 8f, 1
                )
                val centerVertically = b0.b_2.v
                val rowPolicy = f0_2.b(z.j_2.a, centerVertically, composer, 48)
                val rowKeyHash = composer.P_3
                val rowLocals = composer.n()
                val rowMaterialized = b0.a_2.c(composer, rowModifier)
                val nodeConstructor = A0.j_2.b
                composer.b0()
                // composer.O selects between creating a node from A0.j_2.b with composer.m and
                // calling composer.k0(). After that, A0.j_2 f and e are always passed, g only
                // under the test below, then d.
                if (composer.O) {
                    composer.m(nodeConstructor)
                } else {
                    composer.k0()
                }
                val setMeasurePolicy = A0.j_2.f
                P.d_2.W(composer, rowPolicy, setMeasurePolicy)
                val setLocals = A0.j_2.e
                P.d_2.W(composer, rowLocals, setLocals)
                val setKeyHash = A0.j_2.g
                // a2.v_2.t is called only when composer.O is true or the value from composer.M()
                // differs from rowKeyHash, which was read before composer.b0().
                if (composer.O || composer.M() != rowKeyHash) {
                    a2.v_2.t(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                val setModifier = A0.j_2.d
                P.d_2.W(composer, rowMaterialized, setModifier)

                // Inlined weight(1f) check
                if (!(1.0f > 0.0)) {
                    val message = a2.v_2.i("invalid weight ", 1.0f, "; must be greater than zero")
                    throw IllegalArgumentException(message.toString())
                }
                // The weight is a LayoutWeightElement of 1 with fill set to true. It replaces the
                // plain modifier for the inner node only.
                val weight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                val columnPolicy = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                val columnKeyHash = composer.P_3
                val columnLocals = composer.n()
                val columnMaterialized = b0.a_2.c(composer, weight)
                composer.b0()
                if (composer.O) {
                    composer.m(nodeConstructor)
                } else {
                    composer.k0()
                }
                P.d_2.W(composer, columnPolicy, setMeasurePolicy)
                P.d_2.W(composer, columnLocals, setLocals)
                if (composer.O || composer.M() != columnKeyHash) {
                    a2.v_2.t(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                P.d_2.W(composer, columnMaterialized, setModifier)

                val spacing = 6f
                val badgePolicy = f0_2.b(z.j_2.g(spacing), centerVertically, composer, 54)
                val badgeKeyHash = composer.P_3
                val badgeLocals = composer.n()
                val badgeMaterialized = b0.a_2.c(composer, modifier)
                composer.b0()
                if (composer.O) {
                    composer.m(nodeConstructor)
                } else {
                    composer.k0()
                }
                P.d_2.W(composer, badgePolicy, setMeasurePolicy)
                P.d_2.W(composer, badgeLocals, setLocals)
                if (composer.O || composer.M() != badgeKeyHash) {
                    a2.v_2.t(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
                }
                P.d_2.W(composer, badgeMaterialized, setModifier)
                // The icon gets colors.accent and a 16f modifier from d_2.l. The "Verified" label
                // gets colors.textPrimary and the size from Z6.l_2.A(15).
                val verifiedIcon = HomeIcons.verifiedBadge
                val iconTint = colors.accent
                m0_2.a(verifiedIcon, null, androidx.compose.foundation.layout.d_2.l(modifier, 16f), iconTint, composer, 432, 0)
                val titleSize = Z6.l_2.A(15)
                u1_2.b("Verified", null, colors.textPrimary, titleSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 3078, 0, 131058)
                composer.q(true)

                // The status line appears only while statusMessage is non-null. Its group opens
                // and closes whether or not the text is emitted.
                val status = statusMessage.value
                composer.X(732261646)
                if (status != null) {
                    val statusSize = Z6.l_2.A(13)
                    u1_2.b(status, null, colors.textSecondary, statusSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 3072, 0, 131058)
                }
                composer.q(false)
                composer.q(true)

                composer.X(-1784241501)
                // Sign Out's handler is a PreferenceActions built with signInStage and 6. It is
                // rebuilt only on a composer.g report for signInStage or an empty slot; otherwise
                // the stored object is reused.
                val signOutChanged = composer.g(signInStage)
                var signOut = composer.M()
                if (signOutChanged || signOut === empty) {
                    signOut = PreferenceActions(signInStage, 6)
                    composer.h0(signOut)
                }
                val onSignOut = signOut as () -> Unit
                composer.q(false)
                SettingsComponents.actionButton("Sign Out", onSignOut, null, null, false, false, false, composer, 6, 124)
                composer.q(true)

                // When signed in but loggedIn is false, a warning-colored hint and a Sign In Again
                // button follow. That ActionCallback is checked on the same three holders it is
                // built with: signInStage, statusMessage and email.
                if (!loggedIn.value) {
                    val hintSize = Z6.l_2.A(13)
                    val hintColor = colors.warning
                    u1_2.b("Sign in again to see Resources (unit locations)",
                        androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, 0.0f, 0.0f, spacing, 7), hintColor, hintSize,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3126, 0, 131056)
                    composer.X(-802471197)
                    val reauthChanged = composer.g(signInStage) or composer.g(email) or composer.g(statusMessage)
                    var signInAgain = composer.M()
                    if (reauthChanged || signInAgain === empty) {
                        signInAgain = ActionCallback(signInStage, statusMessage, email)
                        composer.h0(signInAgain)
                    }
                    val onSignInAgain = signInAgain as () -> Unit
                    composer.q(false)
                    SettingsComponents.actionButton("Sign In Again", onSignInAgain, null, null, false, false, false, composer, 6, 124)
                }
                composer.q(false)
            } else {
                composer.q(false)
                // The explanation shows in every signed-out stage, in colors.textSecondary with
                // the size from Z6.l_2.A(13).
                val bodySize = Z6.l_2.A(13)
                val bodyColor = colors.textSecondary
                val spacing = 8f
                u1_2.b("Federal, state and local fire personnel can sign in with their .gov email to unlock the Admin Net (Law Talk) channel and its recordings. A one-time code is emailed to confirm your identity",
                    androidx.compose.foundation.layout.a_2.j(modifier, 0.0f, spacing, 1), bodyColor, bodySize, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, composer, 3126, 0, 131056)
                // The stage is compared as a plain string. "idle" and "email" have their own
                // branches, and every other value, including an unknown or misspelled one, shows
                // the code entry.
                val stage = signInStage.value
                if (stage == "idle") {
                    // Both groups close after the button. The start handler is SignInStageAction
                    // built with 0 and is rebuilt on reports for signInStage or errorMessage.
                    composer.X(-802455564)
                    composer.X(-802454403)
                    val startChanged = composer.g(signInStage) or composer.g(errorMessage)
                    var start = composer.M()
                    if (startChanged || start === empty) {
                        start = SignInStageAction(signInStage, errorMessage, 0)
                        composer.h0(start)
                    }
                    val onStart = start as () -> Unit
                    composer.q(false)
                    SettingsComponents.actionButton("Sign In With .gov Email", onStart, null, null, true, false, false, composer, 24582, 108)
                    composer.q(false)
                } else {
                    val top = b0.b_2.u
                    if (stage == "email") {
                        composer.X(893819089)
                        val emailText = email.value
                        composer.X(-802450921)
                        val emailSetterChanged = composer.g(email)
                        var emailSetter = composer.M()
                        if (emailSetterChanged || emailSetter === empty) {
                            // StateSetter with 4 is tied to email alone, so only a report for
                            // email or an empty slot rebuilds it.
                            emailSetter = StateSetter(email, 4)
                            composer.h0(emailSetter)
                        }
                        val onEmailChange = emailSetter as (String) -> Unit
                        composer.q(false)
                        FutureUtils.textField(emailText, onEmailChange, "you@agency.gov", 6, 0, composer, 28032)

                        val buttonsModifier = androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                        val buttonsPolicy = f0_2.b(z.j_2.g(spacing), top, composer, 6)
                        val buttonsKeyHash = composer.P_3
                        val buttonsLocals = composer.n()
                        val buttonsMaterialized = b0.a_2.c(composer, buttonsModifier)
                        val nodeConstructor = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(nodeConstructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, buttonsPolicy, A0.j_2.f)
                        P.d_2.W(composer, buttonsLocals, A0.j_2.e)
                        val setKeyHash = A0.j_2.g
                        if (composer.O || composer.M() != buttonsKeyHash) {
                            a2.v_2.t(buttonsKeyHash, composer, buttonsKeyHash, setKeyHash)
                        }
                        P.d_2.W(composer, buttonsMaterialized, A0.j_2.d)
                        // isSending drives both the label ("Sending…" or "Send Code") and the
                        // negated flag passed as the sixth argument, so the two agree within one
                        // pass.
                        val sendLabel = if (isSending.value) "Sending\u2026" else "Send Code"
                        composer.X(-1784196045)
                        // These checks cover the scope and the five holders given to
                        // ValidateEmailAction with 0. When adding a constructor argument, add its
                        // check too, or a reused object keeps holding the earlier instance.
                        val sendChanged = composer.g(isSending) or composer.g(email) or composer.g(errorMessage) or
                            composer.i(scope) or composer.g(signInStage) or composer.g(verificationCode)
                        var send = composer.M()
                        if (sendChanged || send === empty) {
                            send = ValidateEmailAction(scope, isSending, email, errorMessage, signInStage, verificationCode, 0)
                            composer.h0(send)
                        }
                        val onSend = send as () -> Unit
                        composer.q(false)
                        SettingsComponents.actionButton(sendLabel, onSend, null, null, true, !isSending.value, false, composer, 24576, 76)
                        composer.X(-1784176997)
                        val cancelChanged = composer.g(signInStage) or composer.g(errorMessage)
                        var cancel = composer.M()
                        if (cancelChanged || cancel === empty) {
                            // Cancel is SignInStageAction built with 1, checked on the same two
                            // holders as the start handler.
                            cancel = SignInStageAction(signInStage, errorMessage, 1)
                            composer.h0(cancel)
                        }
                        val onCancel = cancel as () -> Unit
                        composer.q(false)
                        SettingsComponents.actionButton("Cancel", onCancel, null, null, false, false, false, composer, 6, 124)
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.X(894818746)
                        // The prompt is built by a2.v_2.k from the fixed text and email.value, so
                        // it depends on the address kept from the email stage.
                        val sentTo = a2.v_2.k("Check your email for the code sent to ", email.value)
                        val sentToSize = Z6.l_2.A(13)
                        val sentToModifier = androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, 0.0f, 0.0f, spacing, 7)
                        val sentToColor = colors.textSecondary
                        u1_2.b(sentTo, sentToModifier, sentToColor, sentToSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            composer, 3120, 0, 131056)
                        val codeText = verificationCode.value
                        composer.X(-802414142)
                        val codeSetterChanged = composer.g(verificationCode)
                        var codeSetter = composer.M()
                        if (codeSetterChanged || codeSetter === empty) {
                            // StateSetter with 5 is tied to verificationCode, the same holder read
                            // for the field text just above.
                            codeSetter = StateSetter(verificationCode, 5)
                            composer.h0(codeSetter)
                        }
                        val onCodeChange = codeSetter as (String) -> Unit
                        composer.q(false)
                        // The code field passes 2 and 1 where the email field passes 6 and 0, with
                        // "Verification code" as its placeholder.
                        FutureUtils.textField(codeText, onCodeChange, "Verification code", 2, 1, composer, 28032)

                        val buttonsModifier = androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                        val buttonsPolicy = f0_2.b(z.j_2.g(spacing), top, composer, 6)
                        val buttonsKeyHash = composer.P_3
                        val buttonsLocals = composer.n()
                        val buttonsMaterialized = b0.a_2.c(composer, buttonsModifier)
                        val nodeConstructor = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(nodeConstructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, buttonsPolicy, A0.j_2.f)
                        P.d_2.W(composer, buttonsLocals, A0.j_2.e)
                        val setKeyHash = A0.j_2.g
                        if (composer.O || composer.M() != buttonsKeyHash) {
                            a2.v_2.t(buttonsKeyHash, composer, buttonsKeyHash, setKeyHash)
                        }
                        P.d_2.W(composer, buttonsMaterialized, A0.j_2.d)
                        val verifyLabel = if (isSending.value) "Verifying\u2026" else "Verify"
                        composer.X(-1784157670)
                        val verifyChanged = composer.g(isSending) or composer.g(verificationCode) or composer.g(errorMessage) or
                            composer.i(scope) or composer.g(email) or composer.g(signInStage)
                        var verify = composer.M()
                        if (verifyChanged || verify === empty) {
                            // Verify also uses ValidateEmailAction, with 1, but the holder order
                            // differs from Send: verificationCode is third, email fifth and
                            // signInStage sixth. Reordering them hands different holders to the
                            // action.
                            verify = ValidateEmailAction(scope, isSending, verificationCode, errorMessage, email, signInStage, 1)
                            composer.h0(verify)
                        }
                        val onVerify = verify as () -> Unit
                        composer.q(false)
                        SettingsComponents.actionButton(verifyLabel, onVerify, null, null, true, !isSending.value, false, composer, 24576, 76)
                        composer.X(-1784138116)
                        val backChanged = composer.g(signInStage) or composer.g(errorMessage)
                        var back = composer.M()
                        if (backChanged || back === empty) {
                            // Different Email is SignInStageAction built with 2, checked on
                            // signInStage and errorMessage like Start and Cancel.
                            back = SignInStageAction(signInStage, errorMessage, 2)
                            composer.h0(back)
                        }
                        val onBack = back as () -> Unit
                        composer.q(false)
                        SettingsComponents.actionButton("Different Email", onBack, null, null, false, false, false, composer, 6, 124)
                        // This first closes the buttons node and then the group opened at the
                        // start of the code-entry branch.
                        composer.q(true)
                        composer.q(false)
                    }
                }
                // The error text follows whichever stage was shown, only while errorMessage is
                // non-null, in colors.error with a modifier from a_2.l using 6f. The signed-in
                // path never shows it.
                val error = errorMessage.value
                if (error != null) {
                    val errorSize = Z6.l_2.A(13)
                    val errorColor = colors.error
                    u1_2.b(error, androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, 6f, 0.0f, 0.0f, 13), errorColor, errorSize,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                }
            }
        }
        // Both the composer.R() path and the drawing path return Unit.
        return Unit
    }
}
