/*
 * Groups unrelated static helpers in a companion object: list-scroll wiring, a compact integer
 * trie encoder, parsing of comma-separated rectangle lists, Parcelable deep copies, rounding
 * integer division, saturating multiplication and binary GCD, hex formatting, cookie and HTTP
 * header handling, and a decoder for boxed, optionally deflated mesh data. The helpers share no
 * state; the only mutable field is a public flag that none of them reads. buildTrie recurses: each
 * call writes one node into the caller's buffer and its subtrees into a scratch buffer that is
 * appended afterwards. Subclasses implement the two abstract font-retrieval callbacks.
 */
package com.bumptech.glide

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.webkit.CookieManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import app.background.AppConstants
import com.google.common.base.Preconditions
import com.google.gson.reflect.TypeToken
import okhttp3.Request
import okio.Buffer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializerOrNull
import mesh.Mesh
import mesh.SubMesh
import okio.ByteString
import app.scroll.RecyclerViewSetup
import java.lang.reflect.Type
import java.math.RoundingMode
import java.util.zip.Inflater
import kotlin.math.abs
import kotlin.math.min

abstract class f_2 {

	companion object {

		@JvmField
		var a: Boolean = false

		/**
		 * The arguments go to the RecyclerViewSetup constructor in a different order from the
		 * parameters: listenerAction first, then the layout manager, action, otherAction and
		 * callback.
		 */
		@JvmStatic
		fun a(view: RecyclerView, linearLayoutManager: LinearLayoutManager, action: () -> Any?, otherAction: () -> Any?, callback: (Any?) -> Any?, listenerAction: () -> Any?) {
			view.addOnScrollListener(RecyclerViewSetup(listenerAction, linearLayoutManager, action, otherAction, callback))
		}

		// Writes the trie node for byteStrings[fromIndex until toIndex] starting at byteOffset.
		@JvmStatic
		fun buildTrie(nodeOffset: Long, buffer: Buffer, byteOffset: Int, byteStrings: ArrayList<ByteString>, fromIndex: Int, toIndex: Int, indexes: ArrayList<Number>) {
			// All nodes are sequences of 32-bit ints; nodeOffset is the int position of buffer's
			// start within the whole output, so offsets can be absolute. Equal bytes at byteOffset
			// are grouped only across adjacent entries, so strings sharing a byte there must be
			// contiguous, as they are in a sorted list.
			require(fromIndex < toIndex)
			for (index in fromIndex..<toIndex) {
				require(byteStrings[index].size >= byteOffset)
			}
			val firstCandidate: ByteString = byteStrings[fromIndex]
			val last: ByteString = byteStrings[toIndex - 1]
			var start = fromIndex
			val prefixIndex: Int
			val first: ByteString
			// The first string ends exactly here, so its index becomes this node's own value, and
			// the branching below starts at the next string.
			if (byteOffset == firstCandidate.size) {
				prefixIndex = indexes[start].toInt()
				first = byteStrings[start + 1]
				start++
			} else {
				prefixIndex = -1
				first = firstCandidate
			}
			// The strings differ at byteOffset, so a select node is written: count, prefixIndex,
			// count distinct bytes, then count entries. For "ab","ac","b" at offset 0 the bytes
			// a,a,b give count 2.
			if (first[byteOffset] != last[byteOffset]) {
				var selectChoiceCount = 1
				for (index in start + 1..<toIndex) {
					if (byteStrings[index - 1][byteOffset] != byteStrings[index][byteOffset]) {
						selectChoiceCount++
					}
				}
				// Children start after this node's header of 2 ints plus count bytes plus count
				// entries, counted from the absolute start of this buffer.
				val childNodesOffset = ((buffer.size / 4) + nodeOffset + 2 + (selectChoiceCount * 2))
				buffer.writeInt(selectChoiceCount)
				buffer.writeInt(prefixIndex)
				for (index in start..<toIndex) {
					val rangeByte = byteStrings[index][byteOffset]
					if (index == start || rangeByte != byteStrings[index - 1][byteOffset]) {
						buffer.writeInt(rangeByte.toInt() and 255)
					}
				}
				val childNodes = Buffer()
				var rangeStart = start
				while (rangeStart < toIndex) {
					val rangeByte: Byte = byteStrings[rangeStart][byteOffset]
					val next: Int = rangeStart + 1
					var rangeEnd: Int = next
					while (true) {
						if (rangeEnd >= toIndex) {
							rangeEnd = toIndex
							break
						}
						if (rangeByte != byteStrings[rangeEnd][byteOffset]) {
							break
						}
						rangeEnd++
					}
					// A run of one string that ends right after this byte becomes a leaf holding
					// its index; any other run gets a child node.
					if (next == rangeEnd && byteOffset + 1 == byteStrings[rangeStart].size) {
						buffer.writeInt(indexes[rangeStart].toInt())
					} else {
						// Child offsets are negated, so readers can tell them apart from leaf
						// indexes, which are non-negative.
						buffer.writeInt(((childNodes.size / 4) + childNodesOffset).toInt() * (-1))
						buildTrie(childNodesOffset, childNodes, byteOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
					}
					rangeStart = rangeEnd
				}
				buffer.writeAll(childNodes)
				return
			}
			// All strings share their byte at byteOffset, so a prefix node is written instead:
			// -prefixLength, prefixIndex, the shared bytes, then one entry.
			val minSize: Int = minOf(first.size, last.size)
			var prefixLength = 0
			var position = byteOffset
			while (position < minSize && first[position] == last[position]) {
				prefixLength++
				position++
			}
			val childNodesOffset: Long = ((buffer.size / 4) + nodeOffset + 2 + (prefixLength) + 1L)
			buffer.writeInt(prefixLength * (-1))
			buffer.writeInt(prefixIndex)
			val prefixEnd = byteOffset + prefixLength
			var index = byteOffset
			while (index < prefixEnd) {
				buffer.writeInt(first[index].toInt() and 255)
				index++
			}
			// With only one string left, it must end at the prefix, and its index is the leaf
			// entry.
			if (start + 1 == toIndex) {
				check(prefixEnd == byteStrings[start].size)
				buffer.writeInt(indexes[start].toInt())
				return
			}
			val childNodes = Buffer()
			// childNodes is still empty, so this is childNodesOffset itself, the int right after
			// this node's single entry.
			buffer.writeInt(((childNodes.size / 4) + childNodesOffset).toInt() * (-1))
			buildTrie(childNodesOffset, childNodes, prefixEnd, byteStrings, start, toIndex, indexes)
			buffer.writeAll(childNodes)
		}

		/**
		 * The index must be within s, or the character read throws before any comparison.
		 */
		@JvmStatic
		fun checkHyphen(index: Int, s: String) {
			if (s[index] != '-') {
				throw IllegalArgumentException(("Expected '-' (hyphen) at index " + index + ", but was '" + s[index] + '\'').toString())
			}
		}

		@JvmStatic
		fun d(s: String?): Boolean {
			if (s == null) {
				return false
			}
			if (s.contains("|")) {
				return false
			}
			val parts = s.split(Regex("\\,")).dropLastWhile { it.isEmpty() }
			if (parts.size <= 0) {
				return false
			}
			for (index in parts.indices) {
				if (parts[index].split(Regex("\\.")).dropLastWhile { it.isEmpty() }.size != 4) {
					return false
				}
			}
			return true
		}

		/**
		 * Deep-copies by writing the object into a pooled Parcel and reading it back with creator,
		 * which must match the object's class.
		 */
		@JvmStatic
		fun copyParcelable(parcelable: Parcelable?, creator: Parcelable.Creator<*>): Parcelable? {
			if (parcelable == null) {
				return null
			}
			val parcel = Parcel.obtain()
			try {
				parcelable.writeToParcel(parcel, 0)
				// Rewinds to the start so createFromParcel reads what was just written; the
				// finally block returns the parcel to the pool even if reading throws.
				parcel.setDataPosition(0)
				return creator.createFromParcel(parcel) as Parcelable?
			} finally {
				parcel.recycle()
			}
		}

		/**
		 * A null list gives null; otherwise each element is copied in order into a new list of the
		 * same size.
		 */
		@JvmStatic
		fun copyParcelableList(list: List<Parcelable>?, creator: Parcelable.Creator<*>): ArrayList<Parcelable?>? {
			if (list == null) {
				return null
			}
			val copies: ArrayList<Parcelable?> = ArrayList<Parcelable?>()
			for (i in list.indices) {
				copies.add(copyParcelable(list[i], creator))
			}
			return copies
		}

		@JvmStatic
		fun currentThreadId(): Long {
			return Thread.currentThread().id
		}

		/**
		 * Truncates toward zero first, then adjusts by one step in the result's sign. For -7/2:
		 * quotient -3, remainder -1, signum -1; FLOOR and UP give -4, CEILING and DOWN give -3. A
		 * zero divisor throws ArithmeticException from the division.
		 */
		@JvmStatic
		fun divide(dividend: Long, divisor: Long, roundingMode: RoundingMode): Long {
			val quotient: Long = dividend / divisor
			val remainder = dividend - (quotient * divisor)
			if (remainder == 0L) {
				return quotient
			}
			// 1 if the exact quotient is positive, -1 if negative
			val signum = (((dividend xor divisor) shr 63) or 1).toInt()
			var exact = false
			when (roundingMode) {
				RoundingMode.UNNECESSARY -> {
					if (remainder == 0L) {
						exact = true
					}
					if (!exact) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
					return quotient
				}
				RoundingMode.UP -> return quotient + signum
				RoundingMode.DOWN -> return quotient
				RoundingMode.CEILING -> if (signum >= 0) {
					return quotient + signum
				} else {
					return quotient
				}
				RoundingMode.FLOOR -> if (signum < 0) {
					return quotient + signum
				} else {
					return quotient
				}
				RoundingMode.HALF_UP, RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN -> {
					val absRemainder: Long = abs(remainder)
					// Compares |remainder| with |divisor| - |remainder|, which is 2·|remainder|
					// against |divisor| without overflow; zero is an exact tie. For -7/2 the tie
					// gives -4 under HALF_UP and HALF_EVEN (quotient -3 is odd), -3 under
					// HALF_DOWN.
					val cmpRemHalfDivisor: Long = absRemainder - (abs(divisor) - absRemainder)
					if (cmpRemHalfDivisor == 0L) {
						if (roundingMode != RoundingMode.HALF_UP && (roundingMode != RoundingMode.HALF_EVEN || (1L and quotient) == 0L)) {
							return quotient
						}
						return quotient + signum
					}
					if (cmpRemHalfDivisor <= 0) {
						return quotient
					}
				}
				else -> throw AssertionError()
			}
			// Reached when the remainder is more than half the divisor in a half mode.
			return quotient + signum
		}

		// Writes two hex digit bytes per byte of value, from byte startIndex up to byte endIndex.
		@JvmStatic
		fun writeHexBytes(value: Long, destination: ByteArray, offset: Int, startIndex: Int, endIndex: Int) {
			// Byte positions count from the most significant byte as 0; shift walks from byte
			// startIndex down to byte endIndex - 1. For value 0x1234, startIndex 6, endIndex 8 it
			// writes "1234" at offset. Digits are lowercase, and nothing is written when endIndex
			// <= startIndex.
			var index = offset
			var shift = 7 - startIndex
			val last = 8 - endIndex
			if (last <= shift) {
				while (true) {
					val byteValue: Int = ((value shr (shift shl 3)) and 255L).toInt()
					val digits = (Character.forDigit(byteValue shr 4, 16).code shl 8) or Character.forDigit(byteValue and 15, 16).code
					destination[index] = (digits shr 8).toByte()
					destination[index + 1] = digits.toByte()
					index += 2
					if (shift == last) {
						return
					}
					shift--
				}
			}
		}

		/**
		 * Binary GCD: common factors of two are removed up front and restored at the end; gcd(0,
		 * b) is b. For 12 and 18: 3 and 9 (twos 2 and 1), then 6 and 3, then 3 and 3, giving 3 shl
		 * 1 = 6.
		 */
		@JvmStatic
		fun gcd(a: Long, b: Long): Long {
			Preconditions.checkArgument(a >= 0, "%s (%s) must be >= 0", "a", a)
			Preconditions.checkArgument(b >= 0, "%s (%s) must be >= 0", "b", b)
			if (a == 0L) {
				return b
			}
			if (b == 0L) {
				return a
			}
			val aTwos = java.lang.Long.numberOfTrailingZeros(a)
			var reducedA: Long = a shr aTwos
			val bTwos = java.lang.Long.numberOfTrailingZeros(b)
			var reducedB: Long = b shr bTwos
			while (reducedA != reducedB) {
				// minDeltaOrZero is min(delta, 0), so reducedA becomes |delta| and reducedB the
				// smaller value without branching; |delta| is even because both values are odd.
				val delta: Long = reducedA - reducedB
				val minDeltaOrZero: Long = delta shr 63 and delta
				reducedA = delta - minDeltaOrZero - minDeltaOrZero
				reducedB += minDeltaOrZero
				reducedA = reducedA shr java.lang.Long.numberOfTrailingZeros(reducedA)
			}
			return reducedA shl min(aTwos, bTwos)
		}

		/**
		 * Keys match "Set-Cookie" in any case, so values from every such key are collected; a null
		 * value list throws.
		 */
		@JvmStatic
		fun getSetCookies(map: Map<String, List<String>>): ArrayList<String> {
			val cookies: ArrayList<String> = ArrayList<String>()
			for (str in map.keys) {
				if ("Set-Cookie".equals(str, ignoreCase = true)) {
					for (string: String in map.get(str)!!) {
						var cookie: String = string
						// Each cookie is made to end with ';', judged after trimming whitespace,
						// so "a=1" becomes "a=1;" and "a=1; " stays as it is.
						if (!cookie.toString().trim { it <= ' ' }.endsWith(";")) {
							cookie = "$cookie;"
						}
						cookies.add(cookie)
					}
				}
			}
			return cookies
		}

		// False for hop-by-hop headers.
		@JvmStatic
		fun isEndToEndHeader(name: String?): Boolean = !("Connection".equals(name, ignoreCase = true) ||
				"Keep-Alive".equals(name, ignoreCase = true) ||
				"Proxy-Authenticate".equals(name, ignoreCase = true) ||
				"Proxy-Authorization".equals(name, ignoreCase = true) ||
				"TE".equals(name, ignoreCase = true) ||
				"Trailers".equals(name, ignoreCase = true) ||
				"Transfer-Encoding".equals(name, ignoreCase = true) ||
				"Upgrade".equals(name, ignoreCase = true))

		/**
		 * Not clamped: lerp(10, 20, 0.25) is 12.5, fraction 0 gives start, and fractions outside
		 * 0..1 extrapolate.
		 */
		@JvmStatic
		fun lerp(start: Float, end: Float, fraction: Float): Float = ((1.0f - fraction) * start) + (end * fraction)

		/**
		 * Same format as d, but parts whose dot-separated piece count is not four are skipped
		 * instead of rejecting the string; each kept part becomes Rect(left, top, right, bottom).
		 */
		@JvmStatic
		fun n(s: String?): ArrayList<Rect>? {
			if (s == null || s.contains("|")) {
				return null
			}
			val rects: ArrayList<Rect> = ArrayList<Rect>()
			val parts = s.split(Regex("\\,")).dropLastWhile { it.isEmpty() }
			if (parts.size > 0) {
				for (index in parts.indices) {
					val coordinates: List<String> = parts[index].split(Regex("\\.")).dropLastWhile { it.isEmpty() }
					if (coordinates.size == 4) {
						// Entries that fail to parse are skipped without failing the list. Unlike
						// d, "" gives an empty list rather than a rejection.
						try {
							rects.add(
								Rect(
									java.lang.Integer.parseInt(coordinates[0]),
									java.lang.Integer.parseInt(coordinates[1]),
									java.lang.Integer.parseInt(coordinates[2]),
									java.lang.Integer.parseInt(coordinates[3])
								)
							)
						} catch (e: java.lang.Exception) {
							e.toString()
							AppConstants.logLevel
						}
					}
				}
			}
			return rects
		}

		/**
		 * Returns null for any malformed input, including a single bad mesh box; boxes with other
		 * types are skipped.
		 */
		@JvmStatic
		fun parseMeshes(input: ParsableByteArray): ArrayList<Mesh>? {
			var source = input
			// Only a leading zero byte is accepted; the 7 bytes after it are skipped before the
			// 4-byte type.
			if (input.readUnsignedByte() == 0) {
				input.skipBytes(7)
				val type = input.readInt()
				if (type == 1684433976) {
					// "dfl8": the data is deflate-compressed
					source = ParsableByteArray()
					val inflater = Inflater(true)
					val inflated = try {
						Util.inflate(input, source, inflater)
					} finally {
						inflater.end()
					}
					if (!inflated) {
						return null
					}
				} else if (type != 1918990112) {
					// neither "dfl8" nor "raw "
					return null
				}
				val meshes = ArrayList<Mesh>()
				var position = source.position
				val limit = source.limit()
				while (position < limit) {
					// Each box starts with a 4-byte size measured from the box start; it must move
					// forward and stay within limit.
					val next = source.readInt() + position
					if (next <= position || next > limit) {
						return null
					}
					// "mesh" box
					if (source.readInt() == 1835365224) {
						val mesh: Mesh? = run decode@{
							val coordinateCount = source.readInt()
							if (coordinateCount < 0 || coordinateCount > 10000) {
								return@decode null
							}
							val coordinates = FloatArray(coordinateCount)
							for (index in 0 until coordinateCount) {
								coordinates[index] = java.lang.Float.intBitsToFloat(source.readInt())
							}
							val vertexCount = source.readInt()
							if (vertexCount < 0 || vertexCount > 32000) {
								return@decode null
							}
							val log2 = Math.log(2.0)
							// Coordinate indexes use ceil(log2(2·count)) bits, enough for a signed
							// delta; 3 coordinates give ceil(log2 6) = 3 bits.
							val coordinateBits = Math.ceil(Math.log(coordinateCount * 2.0) / log2).toInt()
							val data = source.data
							val reader = ParsableBitArray(data, data.size)
							reader.setPosition(source.position * 8)
							val vertices = FloatArray(vertexCount * 5)
							val lastIndexes = IntArray(5)
							var vertexIndex = 0
							for (vertex in 0 until vertexCount) {
								for (component in 0 until 5) {
									// Each of the 5 components is delta-coded against the same
									// component of the previous vertex. Zig-zag maps encoded 2 to
									// +1 and 3 to -2.
									val previous = lastIndexes[component]
									val encoded = reader.readBits(coordinateBits)
									// zig-zag encoded delta
									val coordinateIndex = ((encoded shr 1) xor -(encoded and 1)) + previous
									if (coordinateIndex >= coordinateCount || coordinateIndex < 0) {
										return@decode null
									}
									vertices[vertexIndex] = coordinates[coordinateIndex]
									lastIndexes[component] = coordinateIndex
									vertexIndex++
								}
							}
							// Sub-mesh data starts at the next byte boundary after the packed
							// vertex indexes.
							reader.setPosition((reader.getPosition() + 7) and 7.inv())
							val subMeshCount = reader.readBits(32)
							// each sub-mesh header takes at least 48 bits
							val remainingBits = data.size.toLong() * 8 - reader.getPosition()
							if (subMeshCount < 0 || subMeshCount.toLong() * 48 > remainingBits) {
								return@decode null
							}
							val subMeshes = arrayOfNulls<SubMesh>(subMeshCount)
							for (subMeshIndex in 0 until subMeshCount) {
								val textureId = reader.readBits(8)
								val mode = reader.readBits(8)
								val indexCount = reader.readBits(32)
								if (indexCount < 0 || indexCount > 128000) {
									return@decode null
								}
								// Vertex indexes are zig-zag deltas from the previous index in
								// this sub-mesh, starting at 0.
								val indexBits = Math.ceil(Math.log(vertexCount * 2.0) / log2).toInt()
								val positions = FloatArray(indexCount * 3)
								val textureCoordinates = FloatArray(indexCount * 2)
								var index = 0
								for (i in 0 until indexCount) {
									val encoded = reader.readBits(indexBits)
									index = ((encoded shr 1) xor -(encoded and 1)) + index
									if (index < 0 || index >= vertexCount) {
										return@decode null
									}
									val positionOffset = i * 3
									val vertexOffset = index * 5
									// Vertex components 0-2 give the position and 3-4 the texture
									// coordinate.
									positions[positionOffset] = vertices[vertexOffset]
									positions[positionOffset + 1] = vertices[vertexOffset + 1]
									positions[positionOffset + 2] = vertices[vertexOffset + 2]
									val textureOffset = i * 2
									textureCoordinates[textureOffset] = vertices[vertexOffset + 3]
									textureCoordinates[textureOffset + 1] = vertices[vertexOffset + 4]
								}
								subMeshes[subMeshIndex] = SubMesh(textureId, positions, textureCoordinates, mode)
							}
							Mesh(subMeshes)
						}
						if (mesh == null) {
							return null
						}
						meshes.add(mesh)
					}
					// Jumps to the box end whatever was read, so trailing bytes inside a box are
					// ignored.
					source.setPosition(next)
					position = next
				}
				return meshes
			}
			return null
		}

		/**
		 * Returns a·b, or Long.MAX_VALUE or Long.MIN_VALUE by the result's sign when it overflows.
		 */
		@JvmStatic
		fun saturatedMultiply(a: Long, b: Long): Long {
			val aLeadingZeros = java.lang.Long.numberOfLeadingZeros(a)
			val aTotal = java.lang.Long.numberOfLeadingZeros(a.inv()) + aLeadingZeros
			val withB = java.lang.Long.numberOfLeadingZeros(b) + aTotal
			val leadingZeros = java.lang.Long.numberOfLeadingZeros(b.inv()) + withB
			// The leading-zero counts of a, ~a, b and ~b sum above 65 only when the product surely
			// fits: 3·5 gives 62+0+61+0 = 123, so 15 is returned directly.
			if (leadingZeros > 65) {
				return a * b
			}
			// Long.MAX_VALUE or Long.MIN_VALUE depending on the sign of the result
			val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
			// Below 64 the product surely overflows: 2^40 · 2^30 sums to 56 and gives MAX_VALUE.
			// At 64 or 65 it multiplies and checks by dividing back; a negative a times MIN_VALUE
			// goes straight to the limit.
			if (!((leadingZeros < 64) or ((b == Long.MIN_VALUE) and (a < 0L)))) {
				val result = a * b
				if (a == 0L || result / a == b) {
					return result
				}
			}
			return limit
		}

		/**
		 * Throws SerializationException with the raw class's simple name when the module has no
		 * serializer, so generic types are reported by their raw class.
		 */
		@JvmStatic
		fun serializer(module: SerializersModule, type: Type): KSerializer<Any> {
			val serializer = module.serializerOrNull(type)
			if (serializer == null) {
				val rawClass = TypeToken.get(type).rawType
				throw SerializationException("Serializer for class '" + rawClass.kotlin.simpleName + "' is not found.")
			}
			return serializer
		}

		/**
		 * Each cookie is set for url, then flush persists them; a failing flush is printed, not
		 * rethrown.
		 */
		@JvmStatic
		fun setCookies(url: String, cookies: ArrayList<String>) {
			val instance: CookieManager = CookieManager.getInstance()
			if (Log.isLoggable("CookieUtil", Log.DEBUG)) {
				Log.d("CookieUtil", "setCookie url: $url")
			}
			for (cookie in cookies) {
				instance.setCookie(url, cookie)
				// Only the text before '=' is logged, so cookie values stay out of the log.
				if (Log.isLoggable("CookieUtil", Log.DEBUG)) {
					Log.d("CookieUtil", "setCookie: " + cookie.substringBefore('='))
				}
			}
			try {
				instance.flush()
			} catch (th: Throwable) {
				th.printStackTrace()
			}
		}

		@JvmStatic
		fun withBearerToken(request: Request, accessToken: String): Request {
			val builder = request.newBuilder()
			// Removing first leaves exactly one Authorization header; addHeader alone would append
			// a second. The original request is not modified.
			builder.removeHeader("Authorization")
			builder.addHeader("Authorization", "Bearer $accessToken")
			return builder.build()
		}
	}

	/**
	 * Subclasses implement both callbacks; nothing in this class calls them.
	 */
	abstract fun onFontRetrievalFailed(reason: Int)

	abstract fun onFontRetrieved(typeface: Typeface, synchronous: Boolean)
}
