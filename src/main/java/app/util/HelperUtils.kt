/*
 * Groups unrelated static helpers on a companion object. They parse a JSON geolocation answer,
 * check arguments, and order components by their declared dependencies while detecting cycles.
 * Others read playlist streams into a TaggedHolder of tracks, test playback state and parse an
 * HTML fragment into the body of a fresh document. The rest tag views and editor info with values
 * for androidx lookups and check an RSA purchase signature. The helpers share no state apart from
 * the companion's nullable flag, and none needs another to be called first.
 */
package app.util

import app.activity.OnBackPressedDispatcherOwner
import app.contracts.HelperContract
import app.deps.ComponentInfo
import app.deps.ComponentNode
import app.deps.ProvidedKey
import app.dom.FormElement
import app.dom.HtmlDocument
import app.dom.HtmlElement
import app.zalretix.GeoInfo
import app.holder.TaggedHolder
import app.htmlparser.BuilderState
import app.htmlparser.CharacterReader
import app.htmlparser.EndTagToken
import app.htmlparser.HtmlTreeBuilder
import app.htmlparser.ParseErrorList
import app.htmlparser.ParseSettings
import app.htmlparser.Tag
import app.htmlparser.Tokeniser
import app.htmlparser.TokeniserState
import app.json.JsonUtils
import app.parsing.HtmlParser
import app.select.ElementList
import app.serial.Decoder
import app.serial.PolymorphicDescriptor
import app.serial.SerializationErrors
import app.telephony.IoUtils
import app.textutil.StringChecks
import app.tokens.Token
import app.track.TrackAttributes
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.R
import com.garlano.player.exception.JPlaylistParserException
import com.google.firebase.components.DependencyCycleException
import com.google.gson.JsonNull
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import media.playlist.PlaylistUtils
import org.xml.sax.SAXException

/**
 * HelperUtils: assorted helper functions.
 */
abstract class HelperUtils : HelperContract {    companion object {
        // convert json string to data class object
        fun parseGeoInfo(jsonString: String): GeoInfo? {
            // Returns null when the parsed element is a JsonNull or i() yields no object.
            val jsonElement = JsonUtils.parse(jsonString)

            // A JSON null yields no GeoInfo at all.
            if (jsonElement is JsonNull)
                return null

            val jsonObject = jsonElement.asJsonObject ?: return null

            val country = PlaylistUtils.getMember(jsonObject, "country")?.asString
            val region = PlaylistUtils.getMember(jsonObject, "region")?.asString
            val city = PlaylistUtils.getMember(jsonObject, "city")?.asString
            val postalCode = PlaylistUtils.getMember(jsonObject, "postal_code")?.asString
            // Each field is optional, and a missing member leaves it null. vpn_status is later
            // stored as 1 for true, 0 for false, or null when absent.
            val vpnStatus = PlaylistUtils.getMember(jsonObject, "vpn_status")?.asBoolean
            // A missing timestamp falls back to the current clock time in milliseconds.
            val timeStamp = PlaylistUtils.getMember(jsonObject, "timestamp")?.asLong
                ?: System.currentTimeMillis()

            val geoInfo = GeoInfo(country, region, city, postalCode, vpnStatus?.let { if (it) 1 else 0 }, timeStamp)

            // The timestamp is not considered in this check. An object such as {"timestamp":5},
            // which has none of the five descriptive fields, still returns null even though a
            // GeoInfo was already built.
            if (country == null && city == null && region == null &&
                postalCode == null && vpnStatus == null)
                return null

            return geoInfo
        }

        /**
         * Throws IllegalArgumentException with the given message when the condition is false, and
         * returns normally otherwise.
         */
        fun checkArgument(equivalent: Boolean, errorMessage: String) {
            if(!equivalent) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        /**
         * Uses a fixed default message; checkNotNullMessage lets callers supply their own.
         */
        fun checkNotNull(oParameter: Any?) {
            HelperUtils.checkNotNullMessage(oParameter, "Argument must not be null")
        }

        fun checkNotNullMessage(oParameter: Any?, errorMessage: String) {
            if(oParameter == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * Builds a graph of ComponentNode objects from the components and checks it for cycles. It
         * signals a problem by throwing rather than by returning a result. A component whose mode
         * is 0 must be the only provider of each type it provides.
         */
        fun resolveDependencies(components: ArrayList<ComponentInfo>) {
            val size = components.size
            val providers = java.util.HashMap<ProvidedKey, HashSet<ComponentNode>>(size)

            for (info in components) {
                val node = ComponentNode(info)
                val provideSet = info.provides
                for (componentType in provideSet) {
                    // Keys are split by the deferred flag. The same type can therefore have one
                    // non-deferred provider and any number of deferred ones without conflict.
                    val isDeferred = info.mode != 0
                    val providedKey = ProvidedKey(componentType, isDeferred)

                    if (!providers.containsKey(providedKey)) {
                        providers[providedKey] = HashSet()
                    }
                    val holder = providers[providedKey]!!

                    // validation
                    if(holder.isNotEmpty() && !isDeferred) {
                        // Example: if two mode-0 components both provide type T, the second one
                        // throws here. Two mode-1 components providing T are both kept in the set.
                        throw IllegalArgumentException(
                            "Multiple components provide $componentType."
                        )
                    }

                    holder.add(node)
                }
            }

            for (holder in providers.values) {
                for (node in holder) {
                    for (r in node.info.requirements) {
                        // Requirements with a non-zero required value add no edges; only
                        // zero-valued ones link nodes.
                        if (r.required != 0) continue

                        // injectionMode 2 looks the type up under its deferred key, and any other
                        // mode uses the non-deferred key. A type that nothing provides is skipped
                        // rather than reported.
                        val type = r.injectionMode == 2

                        val needed = providers[ProvidedKey(r.type, type)] ?: continue

                        // Edges are recorded in both directions, so the sort below can remove a
                        // node and then update the nodes it depends on.
                        for (provider in needed) {
                            node.dependencies.add(provider)
                            provider.dependents.add(node)
                        }
                    }
                }
            }

            // Number of nodes removed by the topological sort
            var componentIndex = 0

            // Perform a topological sort by repeatedly removing nodes that nothing depends on.
            val allNodes = HashSet<ComponentNode>()
            // A component that provides several types sits in several sets, but the HashSet keeps
            // the same node only once.
            for (nodeSet in providers.values) {
                allNodes.addAll(nodeSet)
            }

            // Initialize toVisit to the nodes with no dependents.
            val toVisit = HashSet<ComponentNode>()
            for (node in allNodes) {
                if (node.dependents.isEmpty()) {
                    toVisit.add(node)
                }
            }

            // Remove visited nodes and queue dependencies that are left without dependents.
            while (!toVisit.isEmpty()) {
                // Any node without remaining dependents may be taken next. Their order is whatever
                // the HashSet iterator yields.
                val node = toVisit.iterator().next()
                toVisit.remove(node)
                ++componentIndex

                // Example: if A requires B, only A starts without dependents. Removing A empties
                // B's dependents, so B is queued and the count reaches 2.
                for (dependency in node.dependencies) {
                    dependency.dependents.remove(node)
                    if (dependency.dependents.isEmpty()) {
                        toVisit.add(dependency)
                    }
                }
            }

            // If there are edges left with dependencies, then there exists a cycle.
            if (componentIndex != components.size) {
                // Cycle example: A requires B and B requires A, so neither starts in toVisit and
                // the count stays 0. Both are reported, because each still has both dependents and
                // dependencies.
                val componentsInCycle = ArrayList<ComponentInfo>()
                for (node in allNodes) {
                    if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                        componentsInCycle.add(node.info)
                    }
                }
                throw DependencyCycleException(componentsInCycle)
            }
        }

        fun encodePolymorphic(descriptor: PolymorphicDescriptor, encoder: Decoder, value: Any) {
            encoder.serializersModule
            val baseClass = descriptor.baseClass

            // No serializer is available for the value's class, so report it as not registered
            val valueClass = value::class
            // An anonymous class has a null simpleName, so its toString is reported instead,
            // together with the descriptor's base class.
            SerializationErrors.throwSubtypeNotRegistered(valueClass.simpleName ?: valueClass.toString(), baseClass)
        }

        // we return a TaggedHolder containing resources which contain data fetched from our resource
        fun readPlaylistFiles(stream: InputStream, path: String?): TaggedHolder? {
            // A null path returns null before the try block, so only the non-null path closes the
            // stream here.
            if (path == null) return null

            val resources = TaggedHolder(28)

            // IO, SAX and playlist-parser errors are logged and swallowed. Anything added before
            // the failure is kept, and the method still returns the holder.
            try {
                PlaylistUtils.parsePlaylistInto(path, stream, resources)
            }
            catch(e: IOException) {
                Log.e("E2.f", "getFilesInPlaylist", e)
            } catch(e: SAXException) {
                Log.e("E2.f", "getFilesInPlaylist", e)
            } catch (e: JPlaylistParserException) {
                Log.e("E2.f", "getFilesInPlaylist", e)
            } finally { // close the stream
                // The finally block closes the stream whether parsing succeeded or threw.
                // Exceptions of other types are not caught and still propagate after the close.
                IoUtils.close(stream)
                Log.e("E2.f", "finnaly reached")
            }

            /* If nothing was parsed, add the path itself as a single playable track,
             *  the same value we entered as argument */
            if((resources.value as List<*>).size == 0) {
                // Example: a path "a.mp3" that parses to nothing yields one entry with uri
                // "a.mp3", track "1" and playable "1".
                val attributes = TrackAttributes()

                attributes.put("uri", path)
                attributes.put("track", "1")
                attributes.put("playable", "1")

                resources.addItem(attributes)
            }

            return resources
        }

        @JvmStatic
        fun isPlaybackActive(state: PlaybackStateCompat?): Boolean {
            // A null state counts as not playing.
            if(state == null) return false
            val actions = state.state

            // 3, 6 and 8 are PlaybackStateCompat's STATE_PLAYING, STATE_BUFFERING and
            // STATE_CONNECTING. Paused, stopped, error and all other states return false.
            return actions == 8 || actions == 6 || actions == 3
        }

        /**
         * Parses html as a fragment whose context is the body of a newly built html/head/body
         * document. It returns that outer document with the parsed nodes appended to its body.
         * Before tokenising starts, the tree builder is set up field by field for fragment
         * parsing.
         */
        fun parseHtml(html: String): HtmlDocument {
            val document = HtmlDocument()
            document.parser = document.parser
            val htmlElement: HtmlElement = document.appendElement("html")
            htmlElement.appendElement("head")
            htmlElement.appendElement("body")
            val context: HtmlElement? = HtmlDocument.bodyOf(document)

            val treeBuilder = HtmlTreeBuilder()
            val parser = HtmlParser()
            parser.errors = ParseErrorList()
            // The initial builder state is captured before the other fields are assigned and is
            // restored after them.
            treeBuilder.state = BuilderState.Initial
            val initialState = treeBuilder.state
            val reader = StringReader(html)
            treeBuilder.doc = HtmlDocument()
            treeBuilder.doc.parser = parser
            treeBuilder.parser = parser
            treeBuilder.settings = ParseSettings.DEFAULT
            treeBuilder.reader = CharacterReader(reader, 32768)
            treeBuilder.currentToken = null
            treeBuilder.tokeniser = Tokeniser(treeBuilder.reader, parser.errors as ParseErrorList)
            treeBuilder.stack = ArrayList(32)
            treeBuilder.baseUri = ""
            treeBuilder.state = initialState
            treeBuilder.originalState = null
            treeBuilder.baseUriSetFromDoc = false
            treeBuilder.headElement = null
            treeBuilder.formElement = null
            treeBuilder.contextElement = null
            treeBuilder.formattingElements = ArrayList()
            treeBuilder.pendingTableCharacters = ArrayList()
            treeBuilder.emptyEnd = EndTagToken()
            treeBuilder.framesetOk = true
            treeBuilder.fosterInserts = false
            treeBuilder.contextElement = context
            treeBuilder.fragmentParsing = true

            var root: HtmlElement? = null
            if (context != null) {
                if (context.ownerDocument() != null) {
                    // The fragment takes on the quirks mode of the context's owner document.
                    treeBuilder.doc.quirksMode = context.ownerDocument()!!.quirksMode
                }
                // pick the tokeniser state from the context element's tag
                val tagName = context.tag.name
                // The context tag picks the tokeniser's starting state: title and textarea start
                // in Rcdata, the raw-text tags in Rawtext, script in ScriptData, and every other
                // tag in Data. The body context built above therefore starts in Data.
                if (StringChecks.isAnyOf(tagName, "title", "textarea")) {
                    treeBuilder.tokeniser.state = TokeniserState.Rcdata
                } else if (StringChecks.isAnyOf(tagName, "iframe", "noembed", "noframes", "style", "xmp")) {
                    treeBuilder.tokeniser.state = TokeniserState.Rawtext
                } else if (tagName == "script") {
                    treeBuilder.tokeniser.state = TokeniserState.ScriptData
                } else if (tagName == "noscript") {
                    treeBuilder.tokeniser.state = TokeniserState.Data
                } else if (tagName == "plaintext") {
                    treeBuilder.tokeniser.state = TokeniserState.Data
                } else {
                    treeBuilder.tokeniser.state = TokeniserState.Data
                }
                // A separate html root is created and pushed on the builder's stack, so parsed
                // nodes have a parent, and the insertion mode is then recomputed.
                root = HtmlElement(Tag.valueOf("html", treeBuilder.settings), "", null)
                treeBuilder.doc.appendChild(root)
                treeBuilder.stack.add(root)
                treeBuilder.resetInsertionMode()

                // remember the nearest form element among the context and its parents
                val parents = ElementList()
                // The context itself is inserted first, so the nearest form among the context and
                // its ancestors is chosen.
                HtmlElement.collectParents(context, parents)
                parents.add(0, context)
                for (element in parents) {
                    if (element is FormElement) {
                        treeBuilder.formElement = element
                        break
                    }
                }
            }

            val tokeniser = treeBuilder.tokeniser
            // The loop's only exit is the return when a token of type 6 is processed. Until then,
            // the current tokeniser state keeps reading input until something is pending to emit.
            while (true) {
                if (!tokeniser.isEmitPending) {
                    tokeniser.state.read(tokeniser, tokeniser.reader)
                    continue
                }
                // emit pending characters first, then the pending token
                val charsBuilder = tokeniser.charsBuilder
                // Buffered characters are emitted before charsString, and both before the pending
                // token. Each source is cleared as it is used, so the next pass moves on to the
                // next one.
                val length = charsBuilder.length
                val charToken = tokeniser.charToken
                var token: Token = charToken
                if (length != 0) {
                    val chars = charsBuilder.toString()
                    charsBuilder.delete(0, charsBuilder.length)
                    tokeniser.charsString = null
                    charToken.data = chars
                } else {
                    val charsString = tokeniser.charsString
                    if (charsString != null) {
                        charToken.data = charsString
                        tokeniser.charsString = null
                    } else {
                        tokeniser.isEmitPending = false
                        token = tokeniser.emitPending
                    }
                }
                // The token is reset only after the tree builder has processed it, so the same
                // token objects are reused on every pass.
                treeBuilder.process(token)
                token.reset()
                if (token.type == 6) {
                    // Nodes come from the created root when a context exists, or from the
                    // builder's document otherwise. The array snapshot keeps the loops stable
                    // while nodes are moved.
                    val nodes = (if (context != null) Collections.unmodifiableList(root!!.childNodes())
                        else Collections.unmodifiableList(treeBuilder.doc.childNodes())).toTypedArray()
                    // Nodes from the last one down to index 1 are detached first, and index 0 is
                    // left in place. Then every node is appended to the context in its original
                    // order.
                    for (index in nodes.size - 1 downTo 1) {
                        nodes[index].remove()
                    }
                    for (node in nodes) {
                        context!!.appendChild(node)
                    }
                    return document
                }
            }
        }

        fun setBackPressedDispatcherOwner(view: View, onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
            // The owner is stored as a view tag under androidx.activity's
            // view_tree_on_back_pressed_dispatcher_owner id, so code that reads that tag from this
            // view finds it.
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
        }

        fun setSurroundingText(info: EditorInfo, surroundingText: CharSequence?,
                               selectionHead: Int, selectionEnd: Int) {
            // extras may start out null, so a Bundle is created before the three values are
            // written.
            if (info.extras == null) {
                info.extras = Bundle()
            }
            // The text is copied into a SpannableStringBuilder, while null is stored as it is. The
            // keys follow EditorInfoCompat's naming, so code that reads those keys finds the
            // values.
            info.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                if(surroundingText != null)
                    SpannableStringBuilder(surroundingText)
                else null
            )
            info.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                selectionHead
            )
            info.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                selectionEnd
            )
        }

        fun createSingleTrackPlaylist(uri: String?): TaggedHolder? {
            // Builds the same single-track holder that readPlaylistFiles falls back to, without
            // reading any stream. A null uri returns null.
            if (uri == null) return null

            val playlists = ArrayList<TrackAttributes>()
            val resources = TaggedHolder(28)

            val attributes = TrackAttributes()

            attributes.put("uri", uri)
            attributes.put("track", "1")
            attributes.put("playable", "1")

            resources.addItem(attributes)

            return resources
        }

        fun verifyPurchaseSignature(base64PublicKey: String?, signedData: String?, signature: String?): Boolean {
            // An empty or null key, data or signature fails at once with a warning and returns
            // false.
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(
                    signature
                )) {
                Log.w(
                    "IABUtil/Security",
                    "Purchase verification failed: missing data."
                )

                return false
            }

            // The key is Base64-decoded with default flags and read as an X.509 RSA public key. A
            // bad key spec is rethrown as IOException and a missing RSA algorithm as
            // RuntimeException, so these cases throw instead of returning false.
            val key: PublicKey = try {
                KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, 0)))

            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e2: InvalidKeySpecException) {
                Log.w("IABUtil/Security", "Invalid key specification: $e2")
                throw IOException(
                    "Invalid key specification: $e2"
                )
            }

            val signatureBytes = try {
                // A malformed signature string is the one decoding failure here that returns false
                // instead of throwing.
                Base64.decode(signature, 0)
            } catch (e: IllegalArgumentException) {
                Log.w(
                    "IABUtil/Security",
                    "Base64 decoding failed."
                )
                return false
            }

            try {
                // SHA1withRSA checks the signature over the UTF-8 bytes of signedData, and true is
                // returned only when verify succeeds. Every other path in this block logs and
                // falls through to false, except a missing algorithm, which throws.
                val verifier =
                    Signature.getInstance("SHA1withRSA")
                verifier.initVerify(key)
                verifier.update(signedData!!.toByteArray())
                if (verifier.verify(
                        signatureBytes)
                ) return true
                Log.w(
                    "IABUtil/Security",
                    "Signature verification failed."
                )
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeyException) {
                Log.w(
                    "IABUtil/Security",
                    "Invalid key specification."
                )
            } catch (e: SignatureException) {
                Log.w(
                    "IABUtil/Security",
                    "Signature exception."
                )
            }
            return false
        }

        /**
         * Nullable Boolean held by the companion; it starts as null.
         */
        var flag: Boolean? = null

    }
}
