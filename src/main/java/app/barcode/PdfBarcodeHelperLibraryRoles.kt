// PdfBarcodeHelperLibraryRoles: the roles that R8 merged into PdfBarcodeHelper and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
private class PdfBarcodeHelperLibraryRoles {
import animation.AndroidVersion
import animation.FadeEvaluator
import barcode.BarcodeWriter
import barcode.EncodeHintType
import barcode.EncodingException
import barcode.SymbolFormat

import common.Conversions
import components.ComponentSpec
import components.RegistrarProcessor

import datamatrix.CodewordEncoder
import eci.MinimalEciInput
import enums.EnumOrdinals
import factories.InstanceFactory
import firebase.AppHandle

import matrix.BitGrid
import matrix.CharsetEci
import matrix.EciInput
import modules.ModuleSelection
import modules.ModuleVersionPolicy
import modules.ModuleVersions

import pdf417.Pdf417Tables
import pdf417.Pdf417TextEncoder
import pdf417.PlainEciInput

import sinks.EventSink
import support.KeyBuilder
import tabs.TabContentView
import tasks.TaskContinuation
import tasks.TaskResult
import text.Strings

        fun getSessionGenerator(): SessionGenerator {
            val firebaseApp = AppHandle.getInstance()
            val provider = firebaseApp.get(SessionGenerator::class.java)
            // The cast to a non-null type throws when the lookup returns null or another type.
            return provider as SessionGenerator

            if (!bottomSheetBehavior.I) {
                bottomSheetBehavior.I = true
                bottomSheetBehavior.I()

            val callbacks = bottomSheetBehavior.W_3
            if (!callbacks.contains(dismissCallback)) {
                callbacks.add(dismissCallback)

                val type = entry.type
                val publishedEvents = entry.publishedEvents
                val providedInterfaces = entry.providedInterfaces
                val dependencies = entry.dependencies
                val instantiation = entry.instantiation
                entry = ComponentSpec(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents)

        val fadeCross = Conversions.lerpFraction(fadeEnd, fadeStart, 0.35f, fadeStart)
        val startAlpha = AndroidVersion.lerp(fadeStart, fadeCross, progress, 255, 0)
        val endAlpha = AndroidVersion.lerp(fadeCross, fadeEnd, progress, 0, 255)

        // The number of error-correction codewords is 2^(level + 1): level 2 gives 8 and level 8
        // gives 512.
        val ecCount = 1 shl (errorCorrectionLevel + 1)
        val mixedRaw = Pdf417TextEncoder.mixedRaw

        val builder = StringBuilder(contents.length)
        val input: EciInput
        if (autoEci) {
            input = MinimalEciInput(contents, charset, -1)

            val plainInput = PlainEciInput()
            input = plainInput
            plainInput.input = contents
            val defaultEncoding = Pdf417TextEncoder.defaultEncoding
            if (charset == null) {
                charset = defaultEncoding
            } else if (defaultEncoding != charset) {
                val eci = CharsetEci.forCharset(charset)
                if (eci != null) {
                    Pdf417TextEncoder.encodingEci(eci.values[0], builder)

        val length = input.length
        when (EnumOrdinals.ordinal(compaction)) {
            1 -> Pdf417TextEncoder.encodeText(0, length, 0, input, builder)
            2 -> if (autoEci) {
                Pdf417TextEncoder.encodeMultiEciBinary(0, input.length, 0, input, builder)

                val bytes = input.toString().toByteArray(charset!!)
                Pdf417TextEncoder.encodeBinary(bytes, bytes.size, 1, builder)
            }

            3 -> {
                // 902 latches to numeric compaction.
                builder.append('\u0386')
                Pdf417TextEncoder.encodeNumeric(input, 0, length, builder)
            }

            else -> {
                // Automatic compaction: switch between numeric, text and byte runs.
                var pos = 0
                // The code sets encodingMode to 0 after text, 1 after a byte run and 2 after a
                // numeric run. textSubMode carries text state between text runs.
                var encodingMode = 0
                var textSubMode = 0
                while (pos < length) {
                    // ECI positions are emitted as designators and consume no data.
                    while (pos < length && input.isEci(pos)) {
                        Pdf417TextEncoder.encodingEci(input.getEciValue(pos), builder)
                        pos++
                    }
                    if (pos >= length) {
                        break
                    }
                    val inputLength = input.length
                    var digitCount = 0
                    if (pos < inputLength) {
                        var idx = pos
                        while (idx < inputLength && !input.isEci(idx)) {
                            val ch = input[idx]
                            if (ch < '0' || ch > '9') {
                                break
                            }
                            digitCount++
                            idx++
                        }
                    }
                    // Only a run of 13 or more digits goes to numeric compaction. Shorter digit
                    // runs stay with text or bytes.
                    if (digitCount < 13) {
                        val textLength = input.length
                        var idx = pos
                        while (true) {
                            val textCount: Int
                            if (idx < textLength) {
                                var digits = 0
                                // The text run ends where a 13-digit run starts. Such a run is
                                // excluded from textCount.
                                while (digits < 13 && idx < textLength && !input.isEci(idx)) {
                                    val ch = input[idx]
                                    if (ch < '0' || ch > '9') {
                                        break
                                    }
                                    digits++
                                    idx++
                                }
                                if (digits >= 13) {
                                    textCount = idx - pos - digits
                                } else {
                                    if (digits > 0) {
                                        // A digit run shorter than 13 is kept inside the text run
                                        // and scanning continues.
                                        continue
                                    }
                                    if (!input.isEci(idx)) {
                                        val ch = input[idx]
                                        // Text compaction covers only tab, LF, CR and printable
                                        // ASCII 32..126.
                                        if (ch == '\t' || ch == '\n' || ch == '\r'
                                            || ch >= ' ' && ch <= '~') {
                                            idx++
                                            continue
                                        }
                                    }
                                    textCount = idx - pos
                                }
                            } else {
                                textCount = idx - pos
                            }
                            // Fewer than 5 text characters go to byte compaction instead, unless
                            // the whole input is a digit run.
                            if (textCount < 5 && digitCount != length) {
                                val encodeCharset = if (autoEci) null else charset
                                val encoder: CharsetEncoder? = encodeCharset?.newEncoder()
                                val byteLength = input.length
                                var end = pos
                                while (end < byteLength) {
                                    var digitRun = 0
                                    var probe = end
                                    // A byte run also stops at the first run of 13 digits, which
                                    // is left for numeric compaction.
                                    while (digitRun < 13 && !input.isEci(probe)) {
                                        val ch = input[probe]
                                        if (ch < '0' || ch > '9') {
                                            break
                                        }
                                        digitRun++
                                        probe = end + digitRun
                                        if (probe >= byteLength) {
                                            break
                                        }
                                    }
                                    if (digitRun >= 13) {
                                        break
                                    }
                                    // With a fixed charset, a character it cannot encode fails
                                    // here rather than being written as a replacement byte.
                                    if (encoder != null && !encoder.canEncode(input[end])) {
                                        val ch = input[end]
                                        throw EncodingException("Non-encodable character detected: " + ch
                                                + " (Unicode: " + ch.code + ")")
                                    }
                                    end++
                                }
                                var byteCount = end - pos
                                // At least one character is consumed, so the outer loop always
                                // advances.
                                if (byteCount == 0) {
                                    byteCount = 1
                                }
                                val bytes: ByteArray? = if (autoEci) {
                                    null
                                } else {
                                    input.subSequence(pos, pos + byteCount).toString().toByteArray(charset!!)
                                }
                                // A single byte while in text mode is passed with mode 0 and does
                                // not switch modes. Longer runs switch to byte mode, and the text
                                // sub-mode resets.
                                if ((bytes == null && byteCount == 1 || bytes != null && bytes.size == 1) && encodingMode == 0) {
                                    if (autoEci) {
                                        Pdf417TextEncoder.encodeMultiEciBinary(pos, 1, 0, input, builder)
                                    } else {
                                        Pdf417TextEncoder.encodeBinary(bytes!!, 1, 0, builder)
                                    }
                                } else {
                                    if (autoEci) {
                                        Pdf417TextEncoder.encodeMultiEciBinary(pos, byteCount, encodingMode, input, builder)
                                    } else {
                                        Pdf417TextEncoder.encodeBinary(bytes!!, bytes.size, encodingMode, builder)
                                    }
                                    encodingMode = 1
                                    textSubMode = 0
                                }
                                pos += byteCount
                                break
                            }
                            // Returning to text after a byte or numeric run needs the 900 latch,
                            // and text restarts in its first sub-mode.
                            if (encodingMode != 0) {
                                builder.append('\u0384')
                                textSubMode = 0
                                encodingMode = 0
                            }
                            textSubMode = Pdf417TextEncoder.encodeText(pos, textCount, textSubMode, input, builder)
                            pos += textCount
                            break
                        }
                    } else {
                        builder.append('\u0386')
                        Pdf417TextEncoder.encodeNumeric(input, pos, digitCount, builder)
                        pos += digitCount
                        encodingMode = 2
                        textSubMode = 0
                    }
                }
            }
        }
        val highLevel = builder.toString()
        val sourceCodeWords = highLevel.length
        // Pick the column/row count whose aspect ratio is closest to 3.
        var ratio = 0.0f
        var dimension: IntArray? = null
        for (cols in 2..30) {
            // The total counts data codewords, plus one length descriptor, plus the
            // error-correction codewords.
            val total = sourceCodeWords + 1 + ecCount
            var rows = total / cols
            val rowsPlusOne = rows + 1
            // This rounds rows up to ceil(total / cols). For example, total 25 with cols 4 gives
            // 25 / 4 = 6, and 4 * 7 = 28 < 29, so rows becomes 7.
            if (cols * rowsPlusOne < total + cols) {
                rows = rowsPlusOne
            }
            // Rows only shrink as cols grows, so once fewer than 2 rows are needed no wider layout
            // can qualify.
            if (rows < 2) {
                break
            }
            if (rows <= 30) {
                // 69 is the fixed modules per row: a 17-module start, two 17-module row indicators
                // and an 18-module stop. Each data column adds 17.
                val newRatio = (cols * 17 + 69) * 0.357f / (rows * 2.0f)
                // On an equal distance from 3, the later, wider layout replaces the earlier one.
                if (dimension == null || !(Math.abs(newRatio - 3.0f) > Math.abs(ratio - 3.0f))) {
                    dimension = intArrayOf(cols, rows)
                    ratio = newRatio
                }
            }
        }
        if (dimension == null) {
            val total = sourceCodeWords + 1 + ecCount
            val half = total / 2
            val halfPlusOne = half + 1
            if ((if (2 * halfPlusOne < total + 2) halfPlusOne else half) < 2) {
                dimension = intArrayOf(2, 2)
            }
        }
        if (dimension == null) {
            throw EncodingException("Unable to fit message in columns")
        }
        // The layout holds at most 30 columns and 30 rows, with at least 2 of each.
        val cols = dimension[0]
        val rows = dimension[1]
        val capacity = cols * rows - ecCount
        // Free capacity is filled with padding. For example, 10 data codewords at level 2 (8 EC)
        // with 4 cols gives 5 rows and capacity 20 − 8 = 12, so 1 pad.
        val padCount = if (capacity > sourceCodeWords + 1) {
            capacity - sourceCodeWords - 1
        } else {
            0
        }
        if (sourceCodeWords + ecCount + 1 > 929) {
            throw EncodingException("Encoded message contains too many code words, message too big (" + contents.length
                    + " bytes)")
        }
        val dataCount = sourceCodeWords + padCount + 1
        val dataBuilder = StringBuilder(dataCount)
        // The first codeword is the length descriptor. It counts itself, the data and the pads,
        // e.g. 1 + 10 + 1 = 12.
        dataBuilder.append(dataCount.toChar())
        dataBuilder.append(highLevel)
        // Padding uses 900, the same value as the text-compaction latch.
        for (index in 0 until padCount) {
            dataBuilder.append('\u0384')
        }
        val dataCodewords = dataBuilder.toString()
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // Error-correction codewords, computed modulo 929.
        val ec = CharArray(ecCount)
        val dataLength = dataCodewords.length
        for (index in 0 until dataLength) {
            val ch = dataCodewords[index]
            var k = ecCount - 1
            val carry = (ch.code + ec[k].code) % 929
            val coefficients = Pdf417Tables.errorCorrectionCoefficients
            while (k >= 1) {
                val term = 929 - coefficients[errorCorrectionLevel][k] * carry % 929
                ec[k] = ((ec[k - 1].code + term) % 929).toChar()
                k--
            }
            ec[0] = ((929 - carry * coefficients[errorCorrectionLevel][0] % 929) % 929).toChar()
        }
        val ecBuilder = StringBuilder(ecCount)
        // The remainder is negated (v becomes 929 − v; zero stays zero) and written highest degree
        // first, after the data codewords.
        for (index in ecCount - 1 downTo 0) {
            val value = ec[index]
            if (value != '\u0000') {
                ec[index] = (929 - value.code).toChar()
            }
            ecBuilder.append(ec[index])
        }
        val ecCodewords = ecBuilder.toString()
        val barcodeMatrix = androidx.datastore.preferences.protobuf.o_2(rows, cols)
        val allCodewords = Strings.concat(dataCodewords, ecCodewords)
        var codewordIndex = 0
        for (y in 0 until rows) {
            // Row indicators cycle through three clusters. Each group of three rows adds 30 to
            // both indicator values.
            val cluster = y % 3
            barcodeMatrix.a++
            Pdf417Tables.encodeChar(130728, 17, barcodeMatrix.f())
            val leftValue: Int
            val rightValue: Int
            // Worked example: with rows 5, cols 4, level 2, row 4 falls in cluster 1 with base 30.
            // That gives left 6 + 30 + 1 = 37 and right 1 + 30 = 31.
            if (cluster == 0) {
                val base = y / 3 * 30
                leftValue = (rows - 1) / 3 + base
                rightValue = cols - 1 + base
            } else if (cluster != 1) {
                val base = y / 3 * 30
                leftValue = cols - 1 + base
                rightValue = (rows - 1) % 3 + (errorCorrectionLevel * 3 + base)
            } else {
                val base = y / 3 * 30
                val lastRow = rows - 1
                leftValue = errorCorrectionLevel * 3 + base + lastRow % 3
                rightValue = lastRow / 3 + base
            }
            val codewordTable = Pdf417Tables.codewordTable
            Pdf417Tables.encodeChar(codewordTable[cluster][leftValue], 17, barcodeMatrix.f())
            for (x in 0 until cols) {
                Pdf417Tables.encodeChar(codewordTable[cluster][allCodewords[codewordIndex].code], 17, barcodeMatrix.f())
                codewordIndex++
            }
            // The compact form drops the right row indicator and writes only a 1-module stop.
            if (compact) {
                Pdf417Tables.encodeChar(260649, 1, barcodeMatrix.f())
            } else {
                Pdf417Tables.encodeChar(codewordTable[cluster][rightValue], 17, barcodeMatrix.f())
                Pdf417Tables.encodeChar(260649, 18, barcodeMatrix.f())
            }
        }
        var bits = barcodeMatrix.g(1, 4)

}
