// Placeholder, built only while src/main/java/com/calviRo/ui/selectedPoster/SelectedPosterActivity.kt is excluded (issue #6).
package com.calviRo.ui.selectedPoster

class SelectedPosterActivity : base.BaseActivity()
