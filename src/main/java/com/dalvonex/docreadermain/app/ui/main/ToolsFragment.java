/*
 * Builds the tools screen from three grids. onCreateView inflates fragment_tools and then fills
 * each grid in turn. Each render method builds a fixed list of ToolInstance objects from string
 * keys, binds that list through its own ToolsAdapter using item_tool_layout, and stores the grid
 * in a field. The order of entries in each list is the order shown in its grid. Only the two
 * conversion entries are marked with setPro.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.adapters.ToolInstance;
import com.dalvonex.docreadermain.app.adapters.ToolsAdapter;

import java.util.ArrayList;

public class ToolsFragment extends Fragment {

    private static final String TAG = "ToolsFragment";
    /**
     * Set during onCreateView by the render methods, so they refer to the grids of the most
     * recently inflated view and are null before that.
     */
    GridView pdfToolsGridView, conversionToolsGridView, pdfToolsFolderGridView;

    /**
     * The arguments are an empty Bundle; no key is put into it or read back in this class.
     */
    public static Fragment newInstance() {
        ToolsFragment fragment = new ToolsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. The render calls below must run on this view before it is returned,
        // since they look up their grids inside it.
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        renderPDFTools(view);
        renderPDFToolsFolders(view);
        renderConversionTools(view);
        return view;
    }

    /**
     * Fills pdf_tools_grid with nine tools, none of them marked pro.
     */
    private void renderPDFTools(View root) {
        ArrayList<ToolInstance> toolInstances = new ArrayList<>();
        toolInstances.add(new ToolInstance("pdf_to_image"));
        toolInstances.add(new ToolInstance("excel_to_pdf"));
        toolInstances.add(new ToolInstance("merge_PDF"));
        toolInstances.add(new ToolInstance("invert_pdf"));
        toolInstances.add(new ToolInstance("split_pdf"));
        toolInstances.add(new ToolInstance("compress_pdf"));
        toolInstances.add(new ToolInstance("image_to_pdf"));
        toolInstances.add(new ToolInstance("e_signature"));
        toolInstances.add(new ToolInstance("print_pdf"));

        ToolsAdapter adapter = new ToolsAdapter(getActivity(), R.layout.item_tool_layout);
        pdfToolsGridView = root.findViewById(R.id.pdf_tools_grid);
        pdfToolsGridView.setAdapter(adapter);
        // The list is handed over after setAdapter, and notifyDataSetChanged makes the grid read
        // it again.
        adapter.setData(toolInstances);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as renderPDFTools, this time for pdf_tools_folders_grid, with ten keys that
     * carry the folder_ prefix.
     */
    private void renderPDFToolsFolders(View root) {
        ArrayList<ToolInstance> toolInstances = new ArrayList<>();
        toolInstances.add(new ToolInstance("folder_pdf_to_image"));
        toolInstances.add(new ToolInstance("folder_excel_to_pdf"));
        toolInstances.add(new ToolInstance("folder_merge_PDF"));
        toolInstances.add(new ToolInstance("folder_invert_pdf"));
        toolInstances.add(new ToolInstance("folder_split_pdf"));
        toolInstances.add(new ToolInstance("folder_compress_pdf"));
        toolInstances.add(new ToolInstance("folder_image_to_pdf"));
        toolInstances.add(new ToolInstance("folder_pdf_to_docx"));
        toolInstances.add(new ToolInstance("folder_docx_to_pdf"));
        toolInstances.add(new ToolInstance("folder_esignature_pdf"));

        ToolsAdapter adapter = new ToolsAdapter(getActivity(), R.layout.item_tool_layout);
        pdfToolsFolderGridView = root.findViewById(R.id.pdf_tools_folders_grid);
        pdfToolsFolderGridView.setAdapter(adapter);
        adapter.setData(toolInstances);
        adapter.notifyDataSetChanged();
    }

    private void renderConversionTools(View root) {
        ArrayList<ToolInstance> toolInstances = new ArrayList<>();
        ToolInstance docxToPdf = new ToolInstance("docx_to_pdf");
        // Each conversion entry is flagged with setPro before it is added, so both entries in this
        // grid carry the flag.
        docxToPdf.setPro();
        toolInstances.add(docxToPdf);
        ToolInstance pdfToDocx = new ToolInstance("pdf_to_docx");
        pdfToDocx.setPro();
        toolInstances.add(pdfToDocx);


        ToolsAdapter adapter = new ToolsAdapter(getActivity(), R.layout.item_tool_layout);
        conversionToolsGridView = root.findViewById(R.id.conversion_tools_grid);
        conversionToolsGridView.setAdapter(adapter);
        adapter.setData(toolInstances);
        adapter.notifyDataSetChanged();
    }
}
