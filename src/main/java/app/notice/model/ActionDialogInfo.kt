/*
 * Dialog data of the action kind, adding no fields to DialogInfo.
 */
package app.notice.model

import `in`.srain.cube.request.JsonData

class ActionDialogInfo(jsonData: JsonData) : DialogInfo(jsonData)
