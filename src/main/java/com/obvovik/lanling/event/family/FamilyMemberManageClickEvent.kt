/*
 * Carries the checked state reported by a member-management click.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyMemberManageClickEvent(val checked: Boolean) : BaseEvent()
