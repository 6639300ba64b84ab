/*
 * Requests a family's chest upgrade rules for display in a fragment and routes the reply through
 * the event bus. When the view is created it attaches the close listener and binds an
 * UpgradeChestRuleEventHandler, then, only if a "family_id" argument exists, builds a JSON request
 * that yields a FamilyChestUpgradeRuleEvent. The request is tagged with this fragment's
 * requestTag, marked to post its event on failure, and given the rule URL with familyId as a query
 * parameter. The lazily inflated binding supplies the view, and the outer container is made
 * transparent.
 */
package com.obvovik.lanling.feature.family.chest

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.family.FamilyChestUpgradeRuleEvent

import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.databinding.UpgradeChestRuleDialogBinding
import app.family.chest.UpgradeChestRuleClickListener
import app.family.chest.UpgradeChestRuleEventHandler
import app.font.ApiUrls

class UpgradeChestRuleDialog : BaseFragment() {

    private val binding: UpgradeChestRuleDialogBinding by lazy { UpgradeChestRuleDialogBinding.inflate(layoutInflater) }
    val viewBinding: UpgradeChestRuleDialogBinding
        get() = binding

    /**
     * A fresh object per fragment, so it matches only by identity; it is given to the request
     * builder both as the first pair value and as a separate argument.
     */
    private val requestTag = Any()
    /**
     * Public and nullable; nothing in this class assigns or reads it.
     */
    var upgradeRuleEvent: FamilyChestUpgradeRuleEvent?=null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        viewBinding.imgClose.setOnClickListener(UpgradeChestRuleClickListener(this))
        // The handler is bound before the request is built, so it is registered by the time the
        // request exists.
        AppEventBus.bindContainerAndHandler(this, UpgradeChestRuleEventHandler(this))

        val familyId = arguments?.getString("family_id")
        // With no "family_id" argument, no request is made and only the close button is wired.
        familyId?.apply {
            CommonHelper.newJsonEventRequestWithPair(
                requestTag,"requestTag",
                familyId,"familyId", requestTag, FamilyChestUpgradeRuleEvent::class.java
            ).also {
                it.mPostEventWhenFail = true
                // Attaches the upgrade-rule URL and the familyId query to the request's data,
                // passing the request itself as the last argument.
                CommonHelper.setRequestUrlAndQuery(it.requestData, ApiUrls.FAMILY_CHEST_UPGRADE_RULE,"familyId", familyId, it)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 使外层容器背景透明
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
