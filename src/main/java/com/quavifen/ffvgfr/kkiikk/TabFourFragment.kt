package com.quavifen.ffvgfr.kkiikk

import androidx.fragment.app.Fragment
import com.yt.transmit.ami.R

/**
 * MainActivity's fourth tab: a plain page with its own layout.
 */
class TabFourFragment : Fragment(R.layout.fragment_tab_four)
