/*
 * Exports the displayed functions graph as Graph.png in the visualiser workspace. canStart applies
 * the same shown and non-empty checks as coordinate saving. body renders the graph to an image and
 * embeds the serialized graph model in the PNG. target holds the written file, and showDone
 * reports its path.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.ProjectData.SapforData.Functions.UI.Graph.FunctionsGraphForm;
import zalleRex.Repository.Component.ComponentsSet;

import com.mxgraph.io.mxCodec;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxXmlUtils;
import com.mxgraph.util.png.mxPngEncodeParam;
import com.mxgraph.util.png.mxPngImageEncoder;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Paths;

public class SaveGraph extends Pass<File> {
	FunctionsGraphForm graphForm = null;
	
	@Override
	protected boolean needsAnimation() {
		return true;
	}

	@Override
	public String getIconPath() {
		return "/icons/ScreenShot.png";
	}

	@Override
	protected boolean canStart(Object ... args) {
		graphForm = Global.mainModule.getUI().getMainWindow().getProjectWindow().getFunctionsWindow().getFunctionsGraphWindow();
		if(!graphForm.isShown())
			Log.Writeln_( "Сначала отобразите граф" );
		if(Global.mainModule.getProject().functionsGraph.isEmpty())
			Log.Writeln_( "Граф процедур пуст" );
		return Log.isEmpty();		
	}

	@Override
	protected void body() throws Exception {
		// The file name is fixed, so each export replaces the last; if the old file cannot be
		// deleted a PassException aborts the pass.
		target = Paths.get(ComponentsSet.visualiser.getWorkspace().getAbsolutePath(), "Graph.png").toFile();
		if( target.exists() )
			if( !target.delete() )
				throw new PassException( "Не удается удалить предыдущий файл " + Utils_.Brackets( target.getAbsolutePath() ) );
		mxGraph graph = graphForm.getControl().getGraph();
		// Renders at scale 1 on a white background, taking anti-aliasing and the canvas from the
		// graph control.
		BufferedImage image = mxCellRenderer.createBufferedImage(graph, null, 1, Color.WHITE, graphForm.getControl().isAntiAlias(), null, graphForm.getControl().getCanvas());
		mxCodec codec = new mxCodec();
		// The model is encoded to XML, URL-encoded as UTF-8 and stored under the key "graph" as
		// compressed PNG text.
		String xml = URLEncoder.encode(mxXmlUtils.getXml(codec.encode(graph.getModel())), "UTF-8");
		mxPngEncodeParam param = mxPngEncodeParam.getDefaultEncodeParam(image);
		param.setCompressedText(new String[] { "graph", xml });
		
		FileOutputStream outputStream = new FileOutputStream(target);
		// The finally block closes the stream even if encoding throws.
		try {
			mxPngImageEncoder encoder = new mxPngImageEncoder(outputStream, param);
			encoder.encode(image);
		} finally {
			outputStream.close();
		}
	}

	@Override
	protected void showDone() throws Exception {
		UI.Info("Граф успешно сохранен в файл: " + Utils_.Brackets(target.getAbsolutePath()));
	}

}
