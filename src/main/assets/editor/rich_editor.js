// Drives the contenteditable #editor for view.RichEditor and reports back through URL schemes.
var RE = {};
RE.editor = document.getElementById('editor');

RE.callback = function() {
    window.location.href = 're-callback://' + encodeURIComponent(RE.editor.innerHTML);
};

RE.states = {
    bold: 'BOLD', italic: 'ITALIC', underline: 'UNDERLINE',
    insertOrderedList: 'ORDEREDLIST', insertUnorderedList: 'UNORDEREDLIST',
    justifyLeft: 'JUSTIFYLEFT', justifyCenter: 'JUSTIFYCENTER', justifyRight: 'JUSTIFYRIGHT'
};

RE.stateCallback = function() {
    var items = [];
    for (var command in RE.states) {
        if (document.queryCommandState(command)) {
            items.push(RE.states[command]);
        }
    }
    window.location.href = 're-state://' + encodeURIComponent(items.join(','));
};

RE.setHtml = function(contents) {
    RE.editor.innerHTML = decodeURIComponent(contents.replace(/\+/g, '%20'));
};

RE.setBaseTextColor = function(color) {
    RE.editor.style.color = color;
};

RE.setBaseFontSize = function(size) {
    RE.editor.style.fontSize = size;
};

RE.setPlaceholder = function(placeholder) {
    RE.editor.setAttribute('placeholder', placeholder);
};

RE.exec = function(command, value) {
    document.execCommand(command, false, value || null);
    RE.callback();
};

RE.focus = function() {
    RE.editor.focus();
};

RE.editor.addEventListener('input', RE.callback);
RE.editor.addEventListener('keyup', RE.stateCallback);
RE.editor.addEventListener('click', RE.stateCallback);
