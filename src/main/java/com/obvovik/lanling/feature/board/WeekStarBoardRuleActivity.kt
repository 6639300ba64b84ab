/*
 * Shows the week star board rule as a single image under the toolbar, loaded with Glide from the
 * URL passed in the launching intent.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.databinding.IconRowBinding
import app.util.getStringById
import app.util.createLazy as creatingLazy
import com.bellenor.coudui.R

class WeekStarBoardRuleActivity: ToolbarActivity() {

    private val viewBinding by creatingLazy { IconRowBinding.inflate(layoutInflater) }

    /**
     * Read once on first access; null when the intent carries no extra under KEY_RULE_IMAGE_URL.
     */
    private val ruleImageUrl by creatingLazy { intent.getStringExtra(KEY_RULE_IMAGE_URL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        setTitle(getStringById(R.string.week_star_board))
        com.bumptech.glide.Glide.with(this).load(ruleImageUrl).into(viewBinding.iconView)
    }

    companion object {
        private const val KEY_RULE_IMAGE_URL = "key_rule_image_url"
    }
}
