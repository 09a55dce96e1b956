/*
 * Shows one carousel page: a background image loaded with Glide, plus a title and subtitle.
 * getInstance stores the item's fields in the arguments bundle, and getItemFromArgs rebuilds the
 * item when the view is created. Because of this, the page survives fragment recreation. Tapping
 * the card passes the item's type and redirect to the hosting activity. That activity must
 * implement HomeOmeListener.
 */
package ar.org.ixsavio.prestadores.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.databinding.FragmentGenericCarruselBinding
import ar.org.ixsavio.prestadores.interfaces.HomeOmeListener
import ar.org.ixsavio.prestadores.model.CarruselItem
import ar.org.ixsavio.prestadores.utils.Constants
import com.bumptech.glide.Glide

class GenericCarruselFragment : Fragment() {

    companion object {
        private const val TITLE_KEY = "title_key"
        private const val SUBTITLE_KEY = "subtitle_key"
        private const val IMAGE_KEY = "image_key"
        private const val TYPE_KEY = "type_key"
        private const val REDIRECT_KEY = "redirect_key"
        private const val TAG_KEY = "tag"

        /**
         * Use this instead of the constructor, because only the arguments bundle is restored when
         * the framework recreates the fragment.
         */
        fun getInstance(
            item: CarruselItem
        ): GenericCarruselFragment =
            GenericCarruselFragment().apply {
                arguments = bundleOf(
                    IMAGE_KEY to item.image,
                    TITLE_KEY to item.title,
                    SUBTITLE_KEY to item.subtitle,
                    TYPE_KEY to item.type,
                    TAG_KEY to item.tag,
                    REDIRECT_KEY to item.redirect
                )
            }
    }

    private var _binding: FragmentGenericCarruselBinding? = null
    /**
     * Valid only after onCreateView and before _binding is cleared. Reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private lateinit var listener: HomeOmeListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGenericCarruselBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement HomeOmeListener.
        listener = activity as HomeOmeListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released only when the fragment itself is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = getItemFromArgs()
        Glide.with(requireContext())
            .load(item.image)
            .into(binding.backgroundImage)
        binding.tvTitle.text = item.title
        binding.tvSubtitle.text = item.subtitle
        // The click sends only type and redirect. Title, image and tag play no part in navigation.
        binding.cvNews.setOnClickListener { listener.checkNavigationType(item.type, item.redirect) }
    }

    private fun getItemFromArgs(): CarruselItem {
        // Bundle.getString with a default also falls back when the stored value is null, so null
        // item fields come back as empty strings.
        val title =
            requireArguments().getString(TITLE_KEY, "")
        val subtitle =
            requireArguments().getString(SUBTITLE_KEY, "")
        val image =
            requireArguments().getString(IMAGE_KEY, "")
        // A missing type defaults to "no_action", while the other missing fields become empty.
        val type =
            requireArguments().getString(TYPE_KEY, Constants.NO_ACTION)
        val redirect =
            requireArguments().getString(REDIRECT_KEY, "")

        val tag = requireArguments().getString(TAG_KEY, "")
        return CarruselItem(
            title = title,
            image = image,
            subtitle = subtitle,
            type = type,
            redirect = redirect,
            tag = tag
        )
    }


}
