/*
 * Gathers small stateless helpers in one Kotlin object, so callers can run short steps through a
 * single call. The steps are arithmetic on a few numbers, string and StringBuilder assembly,
 * Bundle and map building, request setup followed by enqueue, logging through several loggers, and
 * lookup of the current activity or App. Most members are single expressions that return a new
 * value. The append helpers instead change the StringBuilder passed in and return its whole
 * contents, so any text already in the builder becomes part of the result. The only state the
 * object holds is the lazily created main-thread Handler; activity and App lookups read the
 * ActivityTracker and App singletons on every call.
 */
package app.context

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.ActivityTracker
import app.chat.emoji.EmojiItem
import app.chat.emoji3.EmojiHelper
import app.net2.RequestBuilder
import app.debug.DebugInfo
import app.image.DraweeImageRequest
import app.permission.dialog.CollectionUtils
import app.auth.sdk.util.PrefUtils
import app.publish.PublishAction
import app.publish.PublishActionLog
import app.text.StringEncoder
import app.core.common.base.lang.util.StringUtils
import app.util.ViewUtils
import app.ui.click.decoration.GridSpacingDecoration
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.asm.MethodWriter
import com.alibaba.fastjson.parser.JSONLexerBase
import com.alibaba.fastjson.parser.JSONScanner
import com.alibaba.fastjson.parser.deserializer.ASMDeserializerFactory
import com.alibaba.security.biometrics.service.model.ABDetectContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.huawei.hms.support.log.HMSLog
import com.netease.lava.api.Trace
import com.netease.lava.webrtc.Size
import com.netease.nimlib.g.a.c
import com.netease.nimlib.push.packet.c.d
import com.netease.nimlib.push.packet.c.f_2
import com.vivo.push.util.p
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.room.fragment.auction.LantaRenAuctionStageFragment1
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestData
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import logging.LogEvent
import org.conscrypt.OpenSSLProvider
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

object CommonHelper {

/**
 * Reads the character at the sum of the three offsets. For example, 10, 2 and 1 read index 13, so
 * the caller must keep that sum inside the lexer's text.
 */
fun readCharAt(a: Int, b: Int, c: Int, jsonLexerBase: JSONLexerBase): Char = jsonLexerBase.charAt(a + b + c)

/**
 * Uses the same three-offset index sum as readCharAt, but reads from a JSONScanner.
 */
fun scanCharAt(a: Int, b: Int, c: Int, jsonScanner: JSONScanner): Char = jsonScanner.charAt(a + b + c)

/**
 * Subtracts b from a, scales by c and then shifts by d. For example, a=5, b=3, c=2, d=1 gives
 * (5-3)*2+1 = 5.
 */
fun interpolate(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d

/**
 * Uses plain Int addition, which wraps silently on overflow instead of throwing.
 */
fun sumOfInts(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

/**
 * Appends whatever d.a returns for the listener to the list, then returns a + b. The returned sum
 * does not depend on the list.
 */
fun addPacketAndSum(lifecycleListener: f_2, list: MutableList<Any?>, a: Int, b: Int): Int {
    list.add(d.a(lifecycleListener))
    return a + b
}

/**
 * Appends a, then b, and passes the builder's full text to the context's var method as the name.
 * The Int returned is that method's result. getDeclaredMethod throws NoSuchMethodException when
 * context's class does not declare var(String).
 */
fun appendAndDeclareVar(stringBuilder: StringBuilder, a: String, b: String, context: Any): Int {
    stringBuilder.append(a)
    stringBuilder.append(b)
    // ASMDeserializerFactory.Context is package-private in fastjson, so its var(String) is reached
    // by reflection.
    return context.javaClass.getDeclaredMethod("var", String::class.java).apply { isAccessible = true }
        .invoke(context, stringBuilder.toString()) as Int
}

/**
 * Multiplies before adding, so 3, 4, 5, 6 gives 12+5+6 = 23. Long overflow wraps.
 */
fun mulAddLong(a: Long, b: Long, c: Long, d: Long) = a * b + c + d

/**
 * Returns a new Bundle holding one String entry.
 */
fun bundleOf(key: String, value: String) = Bundle().apply { putString(key, value) }

/**
 * Bundle.putString replaces by key, so when key equals key1 only value2 remains.
 */
fun bundleOfTwo(key: String, value1: String, key1: String, value2: String) = Bundle().apply { putString(key, value1); putString(key1, value2) }

fun bundleOfFour(key: String, value1: String, key1: String, value2: String, key2: String, value3: String, key3: String, value4: String)
        = Bundle().apply { putString(key2, value3); putString(key3, value4) }

/**
 * The result depends only on res, root and attachToRoot. When root is non-null and attachToRoot is
 * true, LayoutInflater returns root rather than the inflated view.
 */
fun inflateView(
    layoutInflater: LayoutInflater,
    layoutId: String,
    viewGroup: ViewGroup,
    viewGroupId: String,
    res: Int,
    root: ViewGroup?,
    attachToRoot: Boolean
): View = layoutInflater.inflate(res, root, attachToRoot)

/**
 * Returns exactly what inflateView would return for the same res, root and attachToRoot.
 */
fun inflateViewChecked(
    layoutInflater: LayoutInflater,
    layoutId: String,
    viewGroup: ViewGroup,
    viewGroupId: String,
    res: Int,
    root: ViewGroup?,
    attachToRoot: Boolean,
    rootViewId: String
): View {
    val rootView = layoutInflater.inflate(res, root, attachToRoot)
    return rootView
}

/**
 * Builds the request from data and dataId alone, so callers that pass different leading arguments
 * get equal requests.
 */
fun newJsonEventRequest(any: Any, objectId: String, data: Any, dataId: Class<*>) = JsonEventRequest<Any>(data, dataId)

fun newJsonEventRequestWithPair(any: Any, objectId: String, any1: String, any1Id: String, data: Any, dataId: Class<*>)
        = JsonEventRequest<Any>(data, dataId)

fun newJsonEventRequestWithPairs(any: Any, objectId: String, any1: String, any1Id: String, any2: String, any2Id: String, data: Any, dataId: Class<*>)
        = JsonEventRequest<Any>(data, dataId)

/**
 * Sets visibility to a, which should be VISIBLE, INVISIBLE or GONE. It then returns the fragment's
 * viewBinding, because run yields its last expression.
 */
fun applyVisibility(textView: TextView, textViewId: String, a: Int, lantaRenAuctionStageFragment1: LantaRenAuctionStageFragment1) =
    textView.run { visibility = a; lantaRenAuctionStageFragment1.viewBinding }

/**
 * Sets the text first and then, like applyVisibility, returns the fragment's viewBinding.
 */
fun applyText(textView: TextView, textViewId: String, text: String, lantaRenAuctionStageFragment1: LantaRenAuctionStageFragment1) =
    textView.run { this.text = text; lantaRenAuctionStageFragment1.viewBinding }

/**
 * Writes source, width and height into the caller's builder before build, so the builder keeps
 * these values if it is reused.
 */
fun buildFromBuilder(builder: DraweeImageRequest.Builder, any: String, a: Int, b: Int): DraweeImageRequest {
    builder.setSource(any)
    builder.setWidth(a)
    builder.setHeight(b)
    return builder.build()
}

/**
 * Creates a RequestBuilder for delegate; only the Class argument is passed on.
 */
fun resolveClassRef(any: Any, objectId: String, classObj: String, classObjId: String, delegate: Class<*>) = RequestBuilder.create(delegate)

fun resolveClassRefs(any: Any, objectId: String, delegate: String, delegateId: String, clazz: String, clazzId: String, delegate1: Class<*>)
        = RequestBuilder.create(delegate1)

/**
 * Reads from the detect context singleton's current result at each call, so position must be
 * inside that result.
 */
fun getResultAt(position: Int) = ABDetectContext.getInstance().result.`as`[position]

/**
 * Wraps the raw data with org.json first, turns it into JSON text and then lets fastjson map that
 * text onto clazz. Null raw data wraps to JSONObject.NULL, whose text "null" parses to a null
 * result.
 */
fun parseJsonData(jsonData: JsonData, jsonDataId: String, clazz: Class<*>): Any? =
    JSON.parseObject(JSONObject.wrap(jsonData.rawData).toString(), clazz)

/**
 * Counts back from the end, with 1 meaning the last element. For a 5-element list, position 1
 * reads index 4; position 0 or above the size throws.
 */
fun getFromEnd(list: List<*>, position: Int) = list[list.size - position]

fun concatIntString(int: Int, string: String) = "$int$string";

/**
 * Integer.toHexString gives lowercase digits with no padding and shows negative values in two's
 * complement. For example, 255 appends "ff" and -1 appends "ffffffff".
 */
fun appendHex(a: Int, stringBuilder: StringBuilder): String {
    stringBuilder.append(Integer.toHexString(a))
    return stringBuilder.toString()
}

/**
 * Uses the same hex form as appendHex, then appends b; the result includes any earlier builder
 * text.
 */
fun appendHexAndSuffix(a: Int, stringBuilder: StringBuilder, b: String): String {
    stringBuilder.append(Integer.toHexString(a))
    stringBuilder.append(b)
    return stringBuilder.toString()
}

fun concatLongString(long: Long, string: String) = "$long$string";

/**
 * Reads key through PrefUtils, giving the empty default when nothing is stored.
 */
fun readPreference(context: Context, key: String): String = PrefUtils.getString(context, key, "")

/**
 * Returns the builder's full text after the package name and b; Context.packageName is the
 * application id.
 */
fun appendPackageName(context: Context, stringBuilder: StringBuilder, b: String): String {
    stringBuilder.append(context.packageName)
    stringBuilder.append(b)
    return stringBuilder.toString()
}

/**
 * Converts the current Editable to a plain String, which drops spans such as emoji replacements.
 */
fun getEmojiText(emojiEditText: EmojiEditText, emojiEditTextId: String) = emojiEditText.text.toString()

/**
 * Appends the view's numeric id, which is View.NO_ID (-1) when no id is set.
 */
fun appendViewKey(view: RecyclerView, stringBuilder: StringBuilder): String {
    stringBuilder.append(view.id)
    return stringBuilder.toString()
}

/**
 * JSONObject.wrap turns maps and collections into org.json values before toString. Null data
 * becomes JSONObject.NULL, whose text is "null".
 */
fun responseToJson(baseResponse: BaseResponse<*>): String = JSONObject.wrap(baseResponse.data).toString()

/**
 * Appends the text describe() returns and returns the builder's whole contents.
 */
fun appendValue(any: DebugInfo, stringBuilder: StringBuilder): String {
    stringBuilder.append(any.describe())
    return stringBuilder.toString()
}

/**
 * Appends the full binary name, for example "java.util.ArrayList"; appendSimpleClassName below
 * appends "ArrayList".
 */
fun appendClassName(clazz: Class<*>, stringBuilder: StringBuilder): String {
    stringBuilder.append(clazz.name)
    return stringBuilder.toString()
}

fun appendSimpleClassName(clazz: Class<*>, stringBuilder: StringBuilder, b: String): String {
    stringBuilder.append(clazz.simpleName)
    stringBuilder.append(b)
    return stringBuilder.toString()
}

/**
 * Exception.toString gives the class name, followed by ": message" when a message exists.
 */
fun appendExceptionText(exception: Exception, stringBuilder: StringBuilder): String {
    stringBuilder.append(exception.toString())
    return stringBuilder.toString()
}

/**
 * Passes a, b and the whole builder text, with the exception appended, to StringUtils.format, and
 * returns that result.
 */
fun appendExceptionTagged(exception: Exception, stringBuilder: StringBuilder, a: Int, b: String): String {
    stringBuilder.append(exception.toString())
    return StringUtils.format(a, b, stringBuilder.toString())
}

fun concatStringChar(string: String, char: Char) = "$string$char"

fun concatStringInt(string: String, int: Int) = "$string$int"

// Starts at the third argument; the second is added to the string's length to get the end.
fun substringFrom(string: String, a: Int, length: Int) = string.substring(length, string.length + a)

fun concatMixed4(string: String, int: Int, string1: String, int1: Int) = "$string$int$string1$int1"

fun concatMixed5(string: String, int: Int, string1: String, int2: Int, string2: String) = "$string$int$string1$int2$string2"

fun concatStringLong(string: String, long: Long) = "$string$long"

fun concatStringLongString(string: String, long: Long, string1: String) = "$string$long$string1"

/**
 * Uri.toString gives the encoded form of the URI.
 */
fun concatStringUri(string: String, uri: Uri) = "$string$uri"

fun concatStringFragment(string: String, fragment: Fragment, string1: String) = "$string$fragment$string1"

fun concatStringFile(string: String, file: File) = "$string$file"

fun concatStringClass(string: String, clazz: Class<*>) = "$string$clazz"

fun concatStringObject(string: String, any: Any) = "$string$any"

/**
 * Resolves res through ViewUtils; the text depends only on res.
 */
fun resolveStringRes(viewGroup: String, viewGroupId: String, res: Int, viewGroupId2: String): String = ViewUtils.getString(res)

/**
 * Encodes through the StringEncoder singleton before appending, then returns all the builder's
 * text.
 */
fun appendEncoded(string: String, stringBuilder: StringBuilder): String {
    stringBuilder.append(StringEncoder.getInstance().encode(string))
    return stringBuilder.toString()
}

fun appendEncodedAndSuffix(string: String, stringBuilder: StringBuilder, b: String): String {
    // Appends c.a of the string, then b, and returns the builder's full text.
    stringBuilder.append(c.a(string))
    stringBuilder.append(b)
    return stringBuilder.toString()
}

/**
 * Uses fragmentId as the log tag and appends the fragment's toString to the builder before
 * logging.
 */
fun logFragmentBuilder(stringBuilder: StringBuilder, fragment: Fragment, fragmentId: String) {
    stringBuilder.append(fragment)
    Log.d(fragmentId, stringBuilder.toString())
}

fun appendIntChar(stringBuilder: StringBuilder, a: Int, char: Char): String {
    stringBuilder.append(a)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

fun appendIntString(stringBuilder: StringBuilder, a: Int, string: String): String {
    stringBuilder.append(a)
    stringBuilder.append(string)
    return stringBuilder.toString()
}

fun appendLongString(stringBuilder: StringBuilder, a: Long, string: String): String {
    stringBuilder.append(a)
    stringBuilder.append(string)
    return stringBuilder.toString()
}

fun appendStringChar(stringBuilder: StringBuilder, string: String, char: Char): String {
    stringBuilder.append(string)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

fun appendStringTwoChars(stringBuilder: StringBuilder, string: String, char: Char, char1: Char): String {
    stringBuilder.append(string)
    stringBuilder.append(char)
    stringBuilder.append(char1)
    return stringBuilder.toString()
}

fun appendTwoStrings(stringBuilder: StringBuilder, string: String, string1: String): String {
    stringBuilder.append(string)
    stringBuilder.append(string1)
    return stringBuilder.toString()
}

fun appendStringWithError(stringBuilder: StringBuilder, string: String, string1: String, error: Throwable): String {
    stringBuilder.append(string)
    stringBuilder.append(string1)
    stringBuilder.append(error.toString())
    return stringBuilder.toString()
}

/**
 * StringBuilder.append(Boolean) writes "true" or "false" before the char.
 */
fun appendBoolChar(stringBuilder: StringBuilder, a: Boolean, char: Char): String {
    stringBuilder.append(a)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

/**
 * Appends the Throwable's toString, which includes its class name, rather than its message alone.
 */
fun appendThrowable(error: Throwable, stringBuilder: StringBuilder): String {
    stringBuilder.append(error.toString())
    return stringBuilder.toString()
}

/**
 * positionDescription reports the parser's current location, so the text depends on how far
 * parsing has got.
 */
fun appendParserPosition(xmlPullParser: XmlPullParser, stringBuilder: StringBuilder, b: String): String {
    stringBuilder.append(xmlPullParser.positionDescription)
    stringBuilder.append(b)
    return stringBuilder.toString()
}

/**
 * Looks the string up by resource id a through ViewUtils.
 */
fun resolveFragmentString(fragmentManager: androidx.fragment.app.FragmentManager, fragmentManagerId: String, a: Int, b: String): String = ViewUtils.getString(a)

fun newBuilderWithChar(char: Char) = StringBuilder().append(char)

fun newBuilderForView(textView: TextView, textViewId: String) = StringBuilder()

fun newBuilderWithText(textView: TextView, textViewId: String, text: String) = StringBuilder().append(text)

/**
 * Emits a method instruction with opcode a, owner any, name anyId and descriptor any1, in that
 * order, then returns a new empty builder.
 */
fun writeMethodInsn(methodWriter: MethodWriter, a: Int, any: String, anyId: String, any1: String) =
    methodWriter.visitMethodInsn(a, any, anyId, any1).run {
        StringBuilder()
    }

/**
 * Adds two entries. The first maps anyId to any, but the second maps any1 to any1Id, so key and
 * value order differ between the pairs. It returns a new empty builder.
 */
fun putTwoProviderEntries(
    openSSLProvider: OpenSSLProvider,
    anyId: String,
    any: String,
    any1: String,
    any1Id: String
) =
    openSSLProvider.put(anyId, any).run { openSSLProvider.put(any1, any1Id).run { StringBuilder() } }

fun copyToArrayList(list: List<*>, listId: String): ArrayList<Any?>? = ArrayList<Any?>()

/**
 * Calls CollectionUtils.checkResult for its side effect, then returns a new IntRef whose element
 * starts at 0.
 */
fun newIntRef(any: Any?) = run { CollectionUtils.checkResult(any); Ref.IntRef() }

/**
 * Returns null when the tracker has no started activity or when its get() yields null.
 */
fun resolveProvider(view: View, viewId: String, any: String): androidx.fragment.app.FragmentActivity? = ActivityTracker.getInstance().startedActivity?.get()

/**
 * RecyclerView keeps every decoration it is given, so calling this twice on one list stacks the
 * spacing.
 */
fun addItemDecoration(t: Int, v: Int, size: Int, isBuild: Boolean, queue: RecyclerView) { queue.addItemDecoration(GridSpacingDecoration(t, v, size, isBuild)) }

/**
 * Copies length - index - start chars. For example, 10, 3, 2 copies 5; a negative count or an
 * out-of-bounds range makes System.arraycopy throw.
 */
fun copyCharRange(
    length: Int,
    index: Int,
    start: Int,
    source: CharArray,
    sourceOffset: Int,
    dest: CharArray,
    destOffset: Int
) =
    System.arraycopy(source, sourceOffset, dest, destOffset, length - index - start)

/**
 * Stores a new Size under sizeMapId, replacing any earlier entry for that id.
 */
fun putSize(w: Int, h: Int, sizeMap: HashMap<String, Size>, sizeMapId: String) { sizeMap[sizeMapId] = Size(w, h) }

/**
 * Wraps the three values in a PublishAction and passes it straight to onAction.
 */
fun sendEvent(actionType: Int, targetId: String, targetType: String, publishActivity: PublishActionLog) { publishActivity.onAction(PublishAction(actionType, targetId, targetType)) }

fun setBackgroundRes(view: TextView, viewId: String, res: Int) { view.background = ViewUtils.getDrawable(res) }

/**
 * Sets state, then peekHeight in pixels, then whether the collapsed state is skipped. The values
 * are applied in that order.
 */
fun configureBottomSheet(bottomSheetBehavior: BottomSheetBehavior<*>, state: Int, deltaX: Int, deltaY: Boolean) {
    bottomSheetBehavior.state = state
    bottomSheetBehavior.peekHeight = deltaX
    bottomSheetBehavior.skipCollapsed = deltaY
}

/**
 * Treats index as a Unicode code point, turns it into text through the helper and appends one
 * EmojiItem.
 */
fun addItemFromIndex(emojiHelper: EmojiHelper, index: Int, list: ArrayList<EmojiItem>) { list.add(EmojiItem.of(emojiHelper.codePointToString(index))) }

/**
 * Sets the URL and the post pair before enqueue, so they are in place when the request is
 * dispatched.
 */
fun setRequestUrlAndPost(
    requestData: RequestData,
    key: String,
    value1: String,
    value2: String,
    jsonEventRequest: JsonEventRequest<*>
) {
    requestData.setRequestUrl(key)
    requestData.addPostData(value1, value2)
    jsonEventRequest.enqueue()
}

/**
 * Appends exception.message; a null message appends the text "null" before logging at error level.
 */
fun logErrorMessage(exception: Exception, stringBuilder: StringBuilder, key: String) {
    stringBuilder.append(exception.message)
    Log.e(key, stringBuilder.toString())
}

/**
 * Resumes the continuation with the exception. A coroutine continuation resumed a second time
 * throws IllegalStateException.
 */
fun resumeWithException(exception: Exception, continuation: Continuation<Any?>) = continuation.resumeWithException(exception)

/**
 * Joins the values with no separator, so "count=" and 3 log as "count=3".
 */
fun logDebugValue(a: String, b: Int, key: String) {
    Log.d(key, a + b)
}

/**
 * Calls obtain, put and commit in that order on the same entry.
 */
fun applyPrefsEntry(typeName: String, key: String, value: String) {
    val event = ViewUtils.obtain(typeName)
    ViewUtils.put(event, key, value)
    ViewUtils.commit(event)
}

/**
 * Runs the same obtain, put and commit sequence as applyPrefsEntry; only typeName, key and value
 * reach it.
 */
fun applyPrefsEntryChecked(
    context: String,
    contextId: String,
    typeName: String,
    key: String,
    value: String
) {
    val event = ViewUtils.obtain(typeName)
    ViewUtils.put(event, key, value)
    ViewUtils.commit(event)
}

/**
 * Appends the Boolean directly, so "enabled" with true traces as "enabledtrue".
 */
fun traceInfoFlag(message: String, flag: Boolean, tag: String) = Trace.i(tag, message + flag)

/**
 * Appends the four parts without returning anything; callers read the builder themselves.
 */
fun appendFourParts(builder: StringBuilder, a: Int, b: String, c: Int, d: String) { builder.run { append(a); append(b); append(c); append(d) } }

fun appendMixed(builder: StringBuilder, a: String, b: Char, c: String) { builder.run { append(a); append(b); append(c) } }

fun appendThreeStrings(builder: StringBuilder, a: String, b: String, c: String) { builder.run { append(a); append(b); append(c) } }

fun appendFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String) { builder.run { append(a); append(b); append(c); append(d) } }

/**
 * The stored value is the builder's whole text, including earlier content, followed by any and
 * any1.
 */
fun putProviderEntry(stringBuilder: StringBuilder, any: String, any1: String, openSSLProvider: OpenSSLProvider, key: String) {
    openSSLProvider.put(key, stringBuilder.append(any).append(any1).toString())
}

/**
 * File.exists also returns false when the path cannot be checked, not only when it is absent.
 */
fun fileExists(path: String) = File(path).exists()

/**
 * Reads flag bit index from the field; propertyProto does not take part.
 */
fun getBooleanFlag(booleanFlagField: Flags.BooleanFlagField, index: Int, propertyProto: String): Boolean = booleanFlagField.get(index)

/**
 * Uses Float division, so a=2, b=3, c=10, d=2 gives (10-6)/2 = 2. When d is 0 the result is
 * Infinity or NaN rather than an exception.
 */
fun solveLinear(a: Float, b: Float, c: Float, d: Float) = (c - a * b) / d

/**
 * Adds a and b, then subtracts c and d; Int overflow wraps.
 */
fun diffOfInts(a: Int, b: Int, c: Int, d: Int) = a + b - c - d

/**
 * Returns an already started thread whose Looper runs until the caller quits it.
 */
fun startHandlerThread(any: String) = HandlerThread(any).apply { start() }

fun suffixInt(string: String, int: Int) = "$string$int"

fun concatTwoStrings(string: String, string1: String) = "$string$string1"

fun concatFourStrings(a: String, b: String, c: String, d: String): String {
    return "$a$b$c$d"
}

fun concatFiveStrings(a: String, b: String, c: String, d: String, e: String): String {
    return "$a$b$c$d$e"
}

fun appendThreeStringsToString(a: StringBuilder, b: String, c: String, d: String): String {
    a.append(b)
    a.append(c)
    a.append(d)
    return a.toString()
}

fun newBuilderCharSuffix(string: String, char: Char) = StringBuilder().append(string).append(char)

/**
 * Returns the builder itself rather than its text, so callers can keep appending.
 */
fun buildMixedBuilder(string: String, int: Int, string1: String, int1: Int, string2: String) =
    StringBuilder().append(string).append(int).append(string1).append(int1).append(string2)

fun buildLongBuilder(string: String, long: Long, string1: String) = StringBuilder().append(string).append(long).append(string1)

/**
 * Calls checkResult as in newIntRef, then returns an ObjectRef whose element starts as null.
 */
fun newObjectRef(any: Any?) = run { CollectionUtils.checkResult(any); Ref.ObjectRef<Any?>() }

/**
 * Creates the event named any and adds one parameter, anyId = any1.
 */
fun createWithParam(any: String, anyId: String, any1: String): LogEvent = LogEvent(any).apply { addParam(anyId, any1) }

/**
 * Follows the same order as setRequestUrlAndPost, but adds the pair as query data.
 */
fun setRequestUrlAndQuery(
    requestData: RequestData,
    key: String,
    value1: String,
    value2: String,
    jsonEventRequest: JsonEventRequest<*>
) {
    requestData.setRequestUrl(key)
    requestData.addQueryData(value1, value2)
    jsonEventRequest.enqueue()
}

/**
 * Builds the message in the same way as logErrorMessage, but writes it through HMSLog.e.
 */
fun logErrorHms(exception: Exception, stringBuilder: StringBuilder, key: String) {
    stringBuilder.append(exception.message)
    HMSLog.e(key, stringBuilder.toString())
}

fun logErrorValue(a: String, b: Int, key: String) {
    Log.e(key, a + b)
}

/**
 * Integer division truncates toward zero. x=7, center=2, ratio=2, scale=1 gives 5/2+1 = 3, and x=1
 * gives -1/2+1 = 1. A ratio of 0 throws ArithmeticException.
 */
fun ratioPlus(x: Int, center: Int, ratio: Int, scale: Int) = (x - center) / ratio + scale

fun concatThreeStringsBuilder(string: String, string1: String, string2: String) = StringBuilder(string).append(string1).append(string2).toString()

fun newBuilderWithString(string: String, string1: String) = StringBuilder(string).append(string1)

fun buildFiveStrings(a: String, b: String, c: String, d: String, e: String) = StringBuilder().append(a).append(b).append(c).append(d).append(e)

/**
 * A duplicate key keeps value2, because the second put replaces the first.
 */
fun mapOfTwoPairs(key1: String, value1: String, key2: String, value2: String) = HashMap<String, String>().apply { put(key1, value1); put(key2, value2) }

/**
 * Gives the same lookup as resolveProvider; key does not affect the result.
 */
fun createFromKey(key: String): androidx.fragment.app.FragmentActivity? = ActivityTracker.getInstance().startedActivity?.get()

fun storeErrorMessage(exception: Exception, stringBuilder: StringBuilder, key: String) {
    stringBuilder.append(exception.message)
    HMSLog.e(key, stringBuilder.toString())
}

fun logInfoValue(a: String, b: Int, key: String) {
    HMSLog.i(key, a + b)
}

fun concatThreeStrings(string: String, string1: String, string2: String) = "$string$string1$string2"

fun newBuilderFromString(string: String) = StringBuilder().append(string)

fun newBuilderWithTwo(string: String, string1: String) = StringBuilder().append(string).append(string1)

/**
 * Appends the exception message and passes the tag and full text to p.a.
 */
fun logErrorPrefs(exception: Exception, stringBuilder: StringBuilder, key: String) {
    stringBuilder.append(exception.message)
    p.a(key, stringBuilder.toString())
}

fun traceValue(a: String, b: Int, key: String) {
    Trace.i(key, a + b)
}

fun concatStringIntString(string: String, int: Int, string1: String) = "$string$int$string1"

fun newBuilderThree(string: String, string1: String, string2: String) = StringBuilder().append(string).append(string1).append(string2)

fun mapOfPair(key: String, value: String) = HashMap<String, String>().apply { put(key, value) }

fun newBuilderIntString(string: String, int: Int, string1: String) = StringBuilder().append(string).append(int).append(string1)

/**
 * Returns a LinkedHashMap, which keeps insertion order for any entries the caller adds later.
 */
fun linkedMapOfPair(key: String, value: String) = LinkedHashMap<String, String>().apply { put(key, value) }

// ---- Members callers use under CommonHelper (added by the shared helper). The String argument of
// the activity getters only names the source the caller had in mind ("App.getInstance()").

/** The foreground activity, or null when none is started. */
fun getTopActivity(source: String): androidx.fragment.app.FragmentActivity? = com.obvovik.base.app.App.getInstance().topActivity

/**
 * Returns the same activity as getTopActivity.
 */
fun currentActivity(source: String): androidx.fragment.app.FragmentActivity? = getTopActivity(source)

fun getActivity(source: String): androidx.fragment.app.FragmentActivity? = getTopActivity(source)

fun getTopFragmentActivity(source: String): androidx.fragment.app.FragmentActivity? = getTopActivity(source)

/** The activity the view lives in, else the foreground activity. */
fun getTopActivityForView(view: View, viewId: String, source: String): androidx.fragment.app.FragmentActivity? {
    // Walks down the ContextWrapper chain through baseContext until a FragmentActivity turns up. A
    // plain Activity or an application context runs off the chain and falls back to the foreground
    // activity.
    var context = view.context
    while (context is android.content.ContextWrapper) {
        if (context is androidx.fragment.app.FragmentActivity) return context
        context = context.baseContext
    }
    return getTopActivity(source)
}

/**
 * Returns the App singleton; source does not change the result.
 */
fun appInstance(source: String): com.obvovik.base.app.App = com.obvovik.base.app.App.getInstance()

fun getAppInstance(source: String): com.obvovik.base.app.App = com.obvovik.base.app.App.getInstance()

fun requireApp(source: String): com.obvovik.base.app.App = com.obvovik.base.app.App.getInstance()

/** A handler on the main thread. */
val mainHandler: android.os.Handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

/**
 * String templates render null as "null", so concat(null, 1) gives "null1".
 */
fun concat(a: Any?, b: Any?): String = "$a$b"

/** Sets the URL and one query pair, then enqueues the request. */
fun enqueueWithQuery(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) {
    // Sets the URL and query pair before enqueue so that the dispatched request carries them.
    requestData.setRequestUrl(url)
    requestData.addQueryData(key, value)
    request.enqueue()
}

/**
 * Delegates unchanged to enqueueWithQuery.
 */
fun enqueueWithParam(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) =
    enqueueWithQuery(requestData, url, key, value, request)

fun setUrlQueryAndEnqueue(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) =
    enqueueWithQuery(requestData, url, key, value, request)

/** Sets the URL and one post pair, then enqueues the request. */
fun postAndEnqueue(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) {
    // Sets the URL and post pair before enqueue, in the same order as enqueueWithQuery.
    requestData.setRequestUrl(url)
    requestData.addPostData(key, value)
    request.enqueue()
}

/**
 * Chains the setters and builds; url may be null and is passed to setSource as is.
 */
fun buildImageRequest(builder: DraweeImageRequest.Builder, url: String?, width: Int, height: Int): DraweeImageRequest =
    builder.setSource(url).setWidth(width).setHeight(height).build()

/** A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour; negative counts as 0. */
fun formatDuration(millis: Long): String {
    // Integer division drops leftover milliseconds. 3,725,000 ms gives 3725 s, which is 1 h 2 m 5
    // s and prints "01:02:05"; 59,999 ms prints "00:59". Hours above 99 print in full, and
    // String.format uses the default locale's digits.
    val totalSeconds = kotlin.math.max(0L, millis / 1000)
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
    else String.format("%02d:%02d", minutes, seconds)
}

/** Logs the analytics event with one parameter. */
fun logEvent(eventName: String, key: String, value: Any?) {
    // Creates the event, adds the single parameter and logs the object that addParam returns, all
    // through ViewUtils.
    ViewUtils.logEvent(ViewUtils.addParam(ViewUtils.createEvent(eventName), key, value))
}

/** The outlined form (value, key, eventName, key, value): logs eventName with key = value. */
fun logEvent(value: Any?, key: String, eventName: String, key2: String, value2: Any?) = logEvent(eventName, key2, value2)

/**
 * Uses only eventName, key2 and value2, like the five-argument logEvent.
 */
fun statsAppEvent(value: Any?, key: String, eventName: String, key2: String, value2: Any?) = logEvent(eventName, key2, value2)

/** Logs a click event with one parameter. */
fun logClick(eventName: String, key: String, value: Any?) = logEvent(eventName, key, value)

/**
 * Concatenates message and value with no separator; a null value logs as "null".
 */
fun logDebug(message: String, value: Any?, tag: String) {
    Log.d(tag, message + value)
}

/** An empty list with room for as many elements as items holds (the caller fills it). */
fun <T> newArrayList(items: Collection<T>, itemsId: String): ArrayList<T> = ArrayList(items.size)

/**
 * Returns a new empty builder each call.
 */
fun newStringBuilder(textView: TextView, textViewId: String): StringBuilder = StringBuilder()

/** Whether the device has a network connection now. */
@Suppress("DEPRECATION")
fun isNetworkConnected(context: Context): Boolean {
    // Returns false when the service is unavailable or no active network exists.
    // ConnectivityManager requires the ACCESS_NETWORK_STATE permission.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager ?: return false
    return manager.activeNetworkInfo?.isConnected == true
}

/** Sets the URL and one query pair, then enqueues the request. */
fun queryAndEnqueue(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) =
    enqueueWithQuery(requestData, url, key, value, request)

/**
 * Delegates unchanged to enqueueWithQuery.
 */
fun sendWithQuery(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) =
    enqueueWithQuery(requestData, url, key, value, request)

/** The outlined form (tag, tagId, value, valueId, data, eventClass): a request posting eventClass, tagged with data. */
fun newJsonEventRequest(any: Any, objectId: String, any1: Any?, any1Id: String, data: Any, dataId: Class<*>) =
    JsonEventRequest<Any>(data, dataId)

/**
 * Builds the same request as the six-argument newJsonEventRequest.
 */
fun createRequest(any: Any, objectId: String, any1: Any?, any1Id: String, data: Any, dataId: Class<*>) =
    JsonEventRequest<Any>(data, dataId)
}
