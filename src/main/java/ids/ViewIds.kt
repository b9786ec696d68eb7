package ids

import com.calviro.R

/** View ids the screens look up through this holder; each value is the id from the screen's layout. */
object ViewIds {
    // Start and account screens



    // Home and browse screens



    // Business screens



}
