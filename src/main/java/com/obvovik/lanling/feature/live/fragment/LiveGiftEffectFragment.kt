/*
 * Fragment whose view is an empty layout, inflated lazily on first access and returned from
 * onCreateView; it keeps no other state.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment2
import app.databinding.EmptyLayoutBinding2

class LiveGiftEffectFragment : BaseFragment2() {

  private val viewBinding: EmptyLayoutBinding2 by lazy {
    EmptyLayoutBinding2.inflate(layoutInflater)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return viewBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
