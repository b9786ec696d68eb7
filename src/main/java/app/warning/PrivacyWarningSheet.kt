/*
 * Shows a privacy warning in a bottom sheet that cannot be cancelled; its accept and dismiss
 * buttons report to an optional StartupCallbacks listener. onCreateView inflates the layout,
 * expands the sheet fully after every layout pass, and turns the upper-cased privacy policy label
 * inside the warning text into a black underlined link that opens a web page. Accepting stores a
 * "warningDisplay" flag through SessionManager before it notifies the listener and dismisses.
 * hostContext is set in onAttach or by setStoredContext, and link spans read it when they are
 * drawn.
 */
package app.warning

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import callback.StartupCallbacks
import app.databinding.SheetWarningBinding
import app.util.SessionManager
import com.calviro.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import core.Pair
import java.util.Locale

class PrivacyWarningSheet : BottomSheetDialogFragment {
    lateinit var hostContext: Context
    /**
     * Stays null when the no-argument constructor is used; both button handlers then skip the
     * callback and only dismiss.
     */
    private var warningListener: StartupCallbacks? = null

    /**
     * Chains to the no-argument constructor, then keeps the listener.
     */
    constructor(onWarningClick: StartupCallbacks) : this() {

        this.warningListener = onWarningClick

    }

    constructor()

    /**
     * onAttach assigns the same field, so whichever of the two runs later decides the value.
     */
    fun setStoredContext(context: Context) {
        this.hostContext = context
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        // With cancelling turned off, a back press or an outside tap does not close the sheet, so
        // the buttons are the way out.
        setCancelable(false)
    }


    /**
     * Clickable span for one link; it reads hostContext from the sheet for its colours, so the
     * sheet must be attached before the text is drawn.
     */
    class LinkSpan(private val link: Pair<String, View.OnClickListener>, private val sheet: PrivacyWarningSheet) :

        ClickableSpan() {

        override fun onClick(view: View) {

            // Resets the text selection to offset 0 so the tapped span does not stay selected,
            // then runs the link's action.
            Selection.setSelection((view as TextView).text as Spannable, 0)

            view.invalidate()

            link.second.onClick(view)

        }


        /**
         * Underlines the link and paints it black.
         */

        override fun updateDrawState(ds: TextPaint) {

            ds.setUnderlineText(true)

            ds.linkColor = ContextCompat.getColor(sheet.hostContext, R.color.black)

            ds.color = ContextCompat.getColor(sheet.hostContext, R.color.black)

        }

    }


    /**
     * Applies a hyperlink functionality to the provided links' identifiers within a text
     * view's text.
     *
     * @receiver TextView. The text view to apply the link functionality to.
     * @param links Pairs of strings representing the link text and corresponding onClick
     *              action.
     */

    fun TextView.linkify(vararg links: Pair<String, View.OnClickListener>) {

        // Works on a spannable copy of the current text, which replaces the old text at the end.
        val text: SpannableString = SpannableString(this.text)

        for (link in links) {

            val clickableSpan: LinkSpan = LinkSpan(link, this@PrivacyWarningSheet)

            // Only the first case-sensitive occurrence of each label gets a span; for example,
            // label "AB" in "xAByAB" is spanned over 1..3.
            val index: Int = this.text.toString().indexOf(link.first)

            text.setSpan(

                clickableSpan, index, index + link.first.length,

                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

            )

        }

        // Without LinkMovementMethod the spans are drawn but do not receive clicks.
        movementMethod = LinkMovementMethod.getInstance()

        // BufferType.SPANNABLE keeps the stored text a Spannable, which LinkSpan.onClick casts it
        // to.
        setText(text, TextView.BufferType.SPANNABLE)

    }


    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View {

        // The parent is not attached here because the fragment adds the returned root itself.
        val binding = SheetWarningBinding.inflate(inflater, container, false)

        // Expands the sheet each time its content has been laid out
        binding.layoutContent.getViewTreeObserver().addOnGlobalLayoutListener(object :

            OnGlobalLayoutListener {

            override fun onGlobalLayout() {

                // The listener is never removed, so every later layout pass expands the sheet
                // again and resets the peek height to the content's current height.
                expandBottomSheet(binding)

            }

        })


        binding.btnDismiss.setOnClickListener { view: View -> onDismissClick(view) }

        binding.btnAccept.setOnClickListener { view: View -> onAcceptClick(view) }

        // The label is upper-cased with the default locale before the search, so it is linked only
        // where the text holds that upper-case form.
        binding.tvWarningPolicy.linkify(

            Pair(

                resources.getString(R.string.privacy_policy).uppercase(Locale.getDefault()),

                View.OnClickListener {

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"))

                    hostContext.startActivity(intent)

                })

        )

        return binding.getRoot()

    }


    override fun onDestroyView() {

        super.onDestroyView()

    }


    override fun getTheme(): Int {

        return R.style.BottomSheetDialogTheme

    }


    /**
     * statusBarColor exists from API 21, which this annotation declares for lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // DialogFragment creates its dialog before the view, so the dialog and its window are
        // expected to exist by this point.
        val dialog = getDialog()!!

        val window = dialog.window!!

        val attributes = window.attributes

        attributes.windowAnimations = R.style.DialogAnimation_slidebottom

        window.statusBarColor = Color.TRANSPARENT

    }


    override fun onAttach(context: Context) {

        super.onAttach(context)

        // Runs before onCreate and onCreateView, so hostContext is ready for the link spans and
        // the policy link.
        this.hostContext = context

    }


    private fun expandBottomSheet(binding: SheetWarningBinding) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val bottomSheetDialog = getDialog() as BottomSheetDialog

        // Get the bottom sheet
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        // BottomSheetBehavior.from needs the Material container that carries the behavior in its
        // layout params, not the inflated content.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        // Get the content view
        val content: View = binding.layoutContent
        // Setting the peek height to the content height keeps all content visible even when the
        // sheet is collapsed; for example, 600 px of content peeks 600 px.
        behavior.setPeekHeight(content.getHeight())
    }

    private fun onDismissClick(view: View?) {
        warningListener?.onDecline()
        dismiss()
    }

    private fun onAcceptClick(view: View) {
        // Only accepting writes this flag; declining leaves it untouched.
        SessionManager.SessionPreferences.putBoolean(

            "warningDisplay", true

        )
        warningListener?.onAccept()
        dismiss()
    }
}
