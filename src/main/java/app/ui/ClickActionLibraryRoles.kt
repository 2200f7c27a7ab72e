// ClickActionLibraryRoles: the roles that R8 merged into ClickAction and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
private class ClickActionLibraryRoles {
			// 1: dispatch the toolbar's menu item to the window callback
			1 -> {
				val wrapper = target as ToolbarWrapper
				val window = wrapper.windowCallback
				// The item is dispatched only when there is a window callback and the menu is
				// prepared; otherwise the click does nothing.
				if (window != null && wrapper.menuPrepared) {
					window.onMenuItemSelected(0, payload as ActionMenuItem)

}
